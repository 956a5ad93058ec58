package cc.klw.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class BackendStandInTest {

    private static JsonObject post(String url, Map<String, String> fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return BackendStandIn.GSON.fromJson(answer, JsonObject.class);
    }

    @Test
    public void platformInitChecksTheSign() throws Exception {
        try (BackendStandIn backend = new BackendStandIn()) {
            Map<String, String> f = new TreeMap<>();
            f.put("game_id", "1001");
            f.put("partner_id", "2001");
            f.put("channel_id", "kuailaiwan");
            f.put("game_pkg", "xhby");
            f.put("device", "robot");
            f.put("sign", BackendStandIn.platformSign(f, backend.gameKeys.get("1001")));
            JsonObject good = post("https://platform.example/platform/init", f);
            assertEquals(good.toString(), 0, good.get("code").getAsInt());
            assertEquals("xhby", good.getAsJsonObject("data").get("game_pkg").getAsString());

            f.put("sign", "0123456789abcdef0123456789abcdef");
            JsonObject bad = post("http://platform.example/platform/init", f);
            assertNotEquals(0, bad.get("code").getAsInt());
            assertEquals(2, backend.requests.size());
        }
    }
}
