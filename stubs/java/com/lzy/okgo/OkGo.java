// Stand-in for OkGo's request entry, written from its callers here: OkGo.get(url) only names the
// file to download; OkDownload performs it.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
