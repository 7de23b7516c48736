// Stand-in for the app's server, on 127.0.0.1. POST /api answers request 17 (user info) with the
// data folder's userinfo.json, and requests 14 (gacha log) and 16 (point log) with that page (30
// rows, page 0 first) of gacha_log.txt or point_log.txt, one JSON row a line, as a JSON array; each
// reply encrypted as Util.getByteDecrypt reads it, then Base64-encoded. Any other path serves the
// data folder's file under that path (the image downloads); a missing file answers 404.
// Run: java -cp target/test-classes stub.AppServer PORT DATA_FOLDER
package stub;

import com.brivirio.signle.delicious.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer
{
    private static final Map<String, String> FILES = Map.of("17", "userinfo.json", "14", "gacha_log.txt", "16", "point_log.txt");
    private static final int PAGE_ROWS = 30;

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("AppServer on 127.0.0.1:" + args[0] + ", data " + args[1]);
    }

    public static HttpServer start(int port, final File dir) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                byte[] reply = null;

                try
                {
                    String path = exchange.getRequestURI().getPath();
                    reply = path.equals("/api") ? api(dir, form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)))
                            : Files.readAllBytes(new File(dir, path).toPath());
                }
                catch (Exception e)
                {
                }

                exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
                if (reply != null)
                {
                    exchange.getResponseBody().write(reply);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(String body)
    {
        Map<String, String> form = new HashMap<>();

        for (String pair : body.split("&"))
        {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }

        return form;
    }

    private static byte[] api(File dir, Map<String, String> form) throws Exception
    {
        String text = new String(Files.readAllBytes(new File(dir, FILES.get(form.get("api"))).toPath()), UTF_8);

        if (form.containsKey("page"))
        {
            List<String> rows = new ArrayList<>();
            for (String line : text.split("\n"))
            {
                if (!line.isBlank())
                {
                    rows.add(line);
                }
            }

            int from = Math.min(Integer.parseInt(form.get("page")) * PAGE_ROWS, rows.size());
            text = "[" + String.join(",", rows.subList(from, Math.min(from + PAGE_ROWS, rows.size()))) + "]";
        }

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(BuildConfig.APP_CODE.getBytes(UTF_8)), "AES"));
        return Base64.getEncoder().encode(cipher.doFinal(text.getBytes(UTF_8)));
    }
}
