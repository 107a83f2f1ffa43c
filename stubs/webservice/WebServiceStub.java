// Stand-in for the company's change-password web service, which can't be had here (shared/SERVICE.md).
// It holds the users given on its command line, lists the password rules, changes passwords and keeps sessions.
package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class WebServiceStub {

    public static final String INVALID_SESSION = "Invalid Session. Please try to login again.";

    // The five rules of MainActivity.isValid: a pattern that a password must contain, and the rule's text
    private static final String[][] RULES = {
            {"(?s).{10}", "Password Length must have at least 10 character !!"},
            {"(?i)[^a-z0-9 ]", "Password must have at least one special character !!"},
            {"[A-Z ]", "Password must have at least one uppercase character !!"},
            {"[a-z ]", "Password must have at least one lowercase character !!"},
            {"[0-9 ]", "Password must have at least one digit character !!"}};

    public final Map<String, String> passwords = new HashMap<>();
    private final Set<String> openSessions = new HashSet<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    static class ChangePasswordRequest {
        String UserCode;
        String OldPassword;
        String NewPassword;
        String ConfirmPassword;
    }

    // users: "code=password" each; every one of them starts with an open session
    public static WebServiceStub start(String host, int port, String... users) throws IOException {
        WebServiceStub stub = new WebServiceStub();
        for (String user : users) {
            String[] codeAndPassword = user.split("=", 2);
            stub.passwords.put(codeAndPassword[0], codeAndPassword[1]);
            stub.openSessions.add(codeAndPassword[0]);
        }
        stub.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // java webservice.WebServiceStub PORT CODE=PASSWORD...
    public static void main(String[] args) throws IOException {
        String[] users = new String[args.length - 1];
        System.arraycopy(args, 1, users, 0, users.length);
        WebServiceStub stub = start("127.0.0.1", Integer.parseInt(args[0]), users);
        System.out.println("Web service stand-in on http://127.0.0.1:" + stub.port() + "/<API Name>");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 400;
        Object answer;
        try {
            if (call.equals("GET ChangePasswordRules")) {
                List<Map<String, String>> rules = new ArrayList<>();
                for (String[] rule : RULES) {
                    rules.add(Collections.singletonMap("Rule", rule[1]));
                }
                status = 200;
                answer = rules;
            } else if (call.equals("POST ChangePassword")) {
                String error = changePassword(gson.fromJson(body, ChangePasswordRequest.class));
                status = error == null ? 200 : 400;
                answer = message(error == null ? "Password Changed Successfully" : error);
            } else if (call.equals("POST IsLoginSuccessful")) {
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    String[] keyAndValue = pair.split("=", 2);
                    form.put(URLDecoder.decode(keyAndValue[0], "UTF-8"),
                            keyAndValue.length > 1 ? URLDecoder.decode(keyAndValue[1], "UTF-8") : "");
                }
                String user = form.get("pStrUserCode");
                boolean loggedIn = passwords.containsKey(user) && passwords.get(user).equals(form.get("pStrPassword"));
                if (loggedIn) {
                    openSessions.add(user);
                    status = 200;
                }
                answer = message(loggedIn ? "Login Successful" : "Invalid Employee Code or Password");
            } else {
                status = 404;
                answer = message("No such call: " + call);
            }
        } catch (RuntimeException e) {
            answer = message("Bad request: " + e.getMessage());
        }
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    // The refusal's text, or null when the password was changed
    private String changePassword(ChangePasswordRequest request) {
        if (request == null || !passwords.containsKey(request.UserCode)) {
            return "Invalid Employee Code";
        }
        if (!openSessions.contains(request.UserCode)) {
            return INVALID_SESSION;
        }
        if (!passwords.get(request.UserCode).equals(request.OldPassword)) {
            return "Old Password is wrong";
        }
        if (request.NewPassword == null || !request.NewPassword.equals(request.ConfirmPassword)) {
            return "New Password and Confirm Password differ";
        }
        for (String[] rule : RULES) {
            if (!Pattern.compile(rule[0]).matcher(request.NewPassword).find()) {
                return rule[1];
            }
        }
        passwords.put(request.UserCode, request.NewPassword);
        openSessions.remove(request.UserCode);
        return null;
    }

    private static Map<String, String> message(String text) {
        return Collections.singletonMap("Message", text);
    }
}
