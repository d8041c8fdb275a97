/*
 * Stand-in for the activation portal (a licence server that cannot be had here). It is not the
 * portal: it answers every request with a refusal page and never activates anything.
 * Run: java stubs/PortalStub.java PORT   (listens on 127.0.0.1:PORT)
 * The MIDlet reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Reply, as ActivationTask reads it: a status other than ACT:OK, '\0', then the page text in
 * cp1251 with "назад" on the right soft key bound to the demo start page.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class PortalStub {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String number = "";
            for (String pair : (query == null ? "" : query).split("&"))
                if (pair.startsWith("n="))
                    number = pair.substring(2);
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            page.write("ACT:NO\0\1\7\13page://demo\5".getBytes("cp1251"));
            page.write(("назад\nОтказ в активации\n\nНомер " + number + " не активирован: "
                    + "это заглушка портала, она всегда отказывает.").getBytes("cp1251"));
            byte[] body = page.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("portal stand-in on 127.0.0.1:" + args[0]);
    }
}
