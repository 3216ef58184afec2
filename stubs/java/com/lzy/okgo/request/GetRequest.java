// Stand-in for OkGo's GET request, written from its callers here: it carries the URL to OkDownload.
package com.lzy.okgo.request;

public class GetRequest<T> {
    public final String url;

    public GetRequest(String url) {
        this.url = url;
    }
}
