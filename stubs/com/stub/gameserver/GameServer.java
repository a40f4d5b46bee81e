/*
 * Stand-in for the game's web server (the real one can't be had here): HTTPS on this machine, at
 * the port of the plug-in's "domain" setting, with the keystore that the build makes (the one the
 * JVM trusts: javax.net.ssl.trustStore). It answers the plug-in's pages as JSON
 * {code, msg, objmsg, data}: the login check (verify-mi), the order (android_orderinvoker) and the
 * reward video request (android_rewardvideo). Signs are checked with the plug-in's settings'
 * secrets unless its caller sets others; a uid's roles and the adult state are its caller's.
 */
package com.stub.gameserver;

import android.util.Log;

import com.myjava.utils.MD5Utils;
import com.plugin.config.PluginConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer implements HttpHandler {

    public static final String TAG = "GameServer";
    public static final int CODE_OK = 1;
    public static final int CODE_FAILED = 2;

    private static GameServer sInstance;

    private final AtomicLong mCounter = new AtomicLong();
    private final Map<String, JSONArray> mRoles = new ConcurrentHashMap<String, JSONArray>();
    private volatile String mAppSecret;
    private volatile String mPaySecret;
    private volatile String mAdult;

    /** The server, started on first use at the "domain" setting's port. */
    public static synchronized GameServer getInstance() throws Exception {
        if (sInstance == null) {
            String domain = PluginConfig.getConfig("domain", "");
            int port = Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1));
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
            keyStore.load(in, password);
            in.close();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            sInstance = new GameServer();
            sInstance.reset();
            server.createContext("/webservice/", sInstance);
            server.start();
        }
        return sInstance;
    }

    /** Back to the settings' secrets, no roles, adult "407". */
    public void reset() {
        mAppSecret = PluginConfig.getConfig("appSecret", "");
        mPaySecret = PluginConfig.getConfig("paySecret", "");
        mAdult = "407";
        mRoles.clear();
    }

    public void setAppSecret(String appSecret) {
        mAppSecret = appSecret;
    }

    public void setPaySecret(String paySecret) {
        mPaySecret = paySecret;
    }

    public void setAdult(String adult) {
        mAdult = adult;
    }

    /** The roles that a login of uid gets: each {roleid, rolename, level, sex}. */
    public void setRoles(String uid, JSONArray roles) {
        mRoles.put(uid, roles);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            JSONObject answer;
            if (path.endsWith("/verify-mi.fhtml")) {
                answer = verify(form);
            } else if (path.endsWith("/android_orderinvoker.fhtml")) {
                answer = order(form);
            } else if (path.endsWith("/android_rewardvideo.fhtml")) {
                answer = rewardVideo(form);
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Log.i(TAG, path + " " + form + " -> " + answer);
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "request failed", e);
        } finally {
            exchange.close();
        }
    }

    private JSONObject verify(Map<String, String> form) throws Exception {
        String uid = form.get("uid");
        String sign = MD5Utils.getMD5OfString("imei=" + form.get("imei") + "#gameid=" + form.get("gameid")
                + "#channelid=" + form.get("channelid") + "#appId=" + form.get("appId") + "#uid=" + uid
                + "#secret=" + mAppSecret);
        if (!sign.equals(form.get("sign"))) {
            return answer(CODE_FAILED, "sign error");
        }
        String openid = MD5Utils.getMD5OfString(form.get("appId") + "#" + uid);
        String sessionid = MD5Utils.getMD5OfString(openid + "#" + form.get("session") + "#" + mCounter.incrementAndGet());
        JSONObject answer = answer(CODE_OK, "openid=" + openid + "#sessionid=" + sessionid
                + "#gameid=" + form.get("gameid") + "#uid=" + uid);
        answer.putOpt("objmsg", mRoles.get(uid));
        return answer.put("data", new JSONObject().put("adult", mAdult));
    }

    private JSONObject order(Map<String, String> form) throws Exception {
        String sign = MD5Utils.getMD5OfString("openid=" + form.get("openid") + "#gameid=" + form.get("gameid")
                + "#amount=" + form.get("amount") + "#channelid=" + form.get("channelid")
                + "#productid=" + form.get("productid") + "#secret=" + mPaySecret);
        if (!sign.equals(form.get("sign"))) {
            return answer(CODE_FAILED, "sign error");
        }
        return answer(CODE_OK, "orderid=" + form.get("gameid") + System.currentTimeMillis() + mCounter.incrementAndGet());
    }

    private JSONObject rewardVideo(Map<String, String> form) throws Exception {
        String partKey = form.get("partKey");
        if (partKey == null || partKey.isEmpty()) {
            return answer(CODE_FAILED, "no partKey");
        }
        return answer(CODE_OK, "").put("data", new JSONObject().put("adId", partKey + "_" + mCounter.incrementAndGet()));
    }

    private static JSONObject answer(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> readForm(InputStream in) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
