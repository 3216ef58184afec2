// 外壳各页（打卡、系统消息、详情页）的替身接口，按调用方的请求与读取的字段写成
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShellApi {
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    static void register() {
        API.put("api/sys/sysusersign/punch", r -> {
            String today = DAY.format(new java.util.Date());
            if (signed(r, today)) throw new Fail("1010", "今日已打卡");
            JsonObject s = new JsonObject();
            s.addProperty("userId", str(r.user, "id"));
            s.addProperty("date", today);
            records("signs").add(s);
            return "打卡成功";
        });
        API.put("api/sys/sysusersign/punch/records", r -> {
            String from = r.need("startTime"), to = r.need("endTime"), id = str(r.user, "id");
            List<String> days = new ArrayList<>();
            int total = 0, run = 0;
            for (JsonObject s : records("signs"))
                if (id.equals(str(s, "userId"))) {
                    total++;
                    String d = str(s, "date");
                    if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) days.add(d);
                }
            Collections.sort(days);
            Calendar c = Calendar.getInstance();
            if (!signed(r, DAY.format(c.getTime()))) c.add(Calendar.DATE, -1);
            for (; signed(r, DAY.format(c.getTime())); c.add(Calendar.DATE, -1)) run++;
            JsonObject p = find("integrals", "userId", id);
            Map<String, Object> o = new HashMap<>();
            o.put("integrals", p == null ? "0" : str(p, "integrals"));
            o.put("totalCount", String.valueOf(total));
            o.put("continuityCount", String.valueOf(run));
            o.put("list", days);
            return o;
        });
        API.put("api/sp/config/spDicConfig/anon/getSpDicConfigByKey", r -> r.message = str(one("configs", "key", r.need("key")), "value"));
        API.put("api/other/systemmessage/anon/list", r -> page(records("messages"), r.i("pageNum", 1), r.i("pageSize", 10)));
        API.put("api/other/systemmessage/anon/get", r -> one("messages", "messageId", r.need("messageId")));
        API.put("api/other/question/otherQuestion/anon/get", r -> one("questions", "id", r.need("id")));
        API.put("api/other/apprentice/myDiary/anon/diary/details", r -> one("diaries", "id", r.need("diaryId")));
        API.put("api/other/apprentice/myPractising/anon/practising/details", r -> one("practisings", "id", r.need("practisingId")));
    }

    static boolean signed(Req r, String day) {
        for (JsonObject s : records("signs"))
            if (str(r.user, "id").equals(str(s, "userId")) && day.equals(str(s, "date"))) return true;
        return false;
    }
}
