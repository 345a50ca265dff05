/* Stand-in for the market's activity server (a game's server), on this machine: answers the share request with
   a ShareBean JSON built from the request's Uid and activityId. Argument: the port, 8080 by default. */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class ActivityServer
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/myt_activity/activityAction_shareActivity.do", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                Map<String, String> params = new HashMap<String, String>();
                for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&"))
                {
                    String[] keyValue = pair.split("=", 2);
                    params.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
                System.out.println("share request " + params);
                JSONObject bean = new JSONObject();
                bean.put("orderId", params.get("activityId") + "-" + params.get("Uid"));
                bean.put("shareType", "1");
                byte[] answer = bean.toJSONString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        System.out.println("activity server on http://localhost:" + port + "/");
    }
}
