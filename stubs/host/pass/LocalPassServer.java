// Stand-in for the wallet's pass server (the WalletTrusteeship service of the wallet's address
// list) and for the pass web service of the issuers registered with it, served at the address of
// the account server's stand-in (LocalAccountServer), to which hms.grs.url points the wallet. The
// pass server reads a pass link (a JWT that an issuer signs with its own key and whose "pass"
// claim is the pass), checks its signature with the key that the issuer registered, answers the
// link's pass (bind.hms.card, operType 0) and binds it (operType 1); it holds and binds a pass that
// the user made (add.private.card: the pass, of the type of the registered issuer named, under a
// new serial number, answered with where its file is served); it answers pass types
// (query.pass.type) and the device's push token (get.pass.token); it makes a new pass of a
// registered type under the series number sent (post.new.pass, sent RESTful: answered with the
// pass's file, as its issuer's web service serves it); it signs the manifest of a pass
// that the wallet makes itself (get.pass.sign, sent RESTful: the manifest and the pass's type and
// serial number, answered with its signature under the server's own key) and checks a pass file's
// signature (verify.pass.sign: its manifest signed with a registered issuer's key or its own,
// answered with that issuer's pass type or the type it signed); it answers the delete of a pass's
// applet for a registered pass type group (delete.app, sent RESTful: no commands, as it put no
// applet on the chip). An issuer's web service serves the
// file of a bound pass (passes/query): a zip of its hwpass.json, its manifest (the SHA-256 of each
// file) and the issuer's signature of the manifest. Other requests go on (404).
package host.pass;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalPassServer implements LocalAccountServer.Service {
    private static final String OK = "0";
    private static final String SIGN_CHECK_FAILED = "101";
    private static final String ISSUER_PATH = "/issuer/";
    private static final String QUERY_PATH = "/v1/client/passes/query";
    private static final String SIGN_PATH = "/get.pass.sign";
    private static final String NEW_PASS_PATH = "/post.new.pass";
    private static final String DELETE_PATH = "/delete.app";
    private static final LocalPassServer SERVER = new LocalPassServer();
    private final Map<String, Issuer> issuers = new ConcurrentHashMap<>();
    /** The passes that links have shown and that users made, by serial number. */
    private final Map<String, Pass> passes = new ConcurrentHashMap<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** The server's own key, and the pass type of each manifest it signed (Base64). */
    private final KeyPair keys = Issuer.newKeys();
    private final Map<String, String> signed = new ConcurrentHashMap<>();
    private String address;

    private LocalPassServer() {
    }

    /** Serves the pass server at the account server's address (starting it). */
    public static synchronized void start() {
        SERVER.address = LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Registers an issuer, with a key pair of its own (whose public key the server keeps) and its pass type and group. */
    public static Issuer register(String issuerId, String passType, String passTypeGroup) {
        Issuer issuer = new Issuer(issuerId, passType, passTypeGroup);
        SERVER.issuers.put(issuerId, issuer);
        return issuer;
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean issuerQuery = path.startsWith(ISSUER_PATH) && path.endsWith(QUERY_PATH);
        if (!"/".equals(path) && !SIGN_PATH.equals(path) && !NEW_PASS_PATH.equals(path) && !DELETE_PATH.equals(path) && !issuerQuery) {
            return false;
        }
        try {
            JSONObject answer;
            if (SIGN_PATH.equals(path)) {
                answer = sign(new JSONObject(body(exchange)));
            } else if (NEW_PASS_PATH.equals(path)) {
                JSONObject request = new JSONObject(body(exchange));
                answer = newPass(request.optString("passTypeIdentifier"), request.optString("seriesNumber"));
            } else if (DELETE_PATH.equals(path)) { // sent RESTful: the data itself, answered as it is
                String text = body(exchange);
                String group = new JSONObject(text).optString("issuerId");
                if (issuers.values().stream().noneMatch(i -> i.group.equals(group))) {
                    exchange.setStreams(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), null);
                    return false;
                }
                answer = new JSONObject().put("returnCode", OK);
            } else if (issuerQuery) {
                Issuer issuer = issuers.get(path.substring(ISSUER_PATH.length(), path.length() - QUERY_PATH.length()));
                if (issuer == null) {
                    return false;
                }
                answer = passFile(issuer, new JSONObject(body(exchange)));
            } else {
                String text = body(exchange);
                JSONObject data = new JSONObject(new JSONObject(text).optString("data", "{}"));
                JSONObject header = data.optJSONObject("header");
                switch (header == null ? "" : header.optString("commander")) {
                    case "bind.hms.card":
                        answer = bind(data);
                        break;
                    case "add.private.card":
                        answer = addPrivate(data);
                        break;
                    case "query.pass.type":
                        answer = passType(data.optString("passTypeIdentifier"));
                        break;
                    case "verify.pass.sign":
                        answer = verifySign(data);
                        break;
                    case "get.pass.token":
                        String device = data.optString("deviceId");
                        answer = new JSONObject().put("returnCode", OK).put("deviceId", device)
                            .put("newCreatedFlag", !pushTokens.containsKey(device))
                            .put("pushToken", pushTokens.computeIfAbsent(device, d -> UUID.randomUUID().toString()));
                        break;
                    default: // left, unread, for the others
                        exchange.setStreams(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), null);
                        return false;
                }
            }
            send(exchange, 200, answer.toString());
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            send(exchange, 400, "bad request");
        }
        return true;
    }

    /** {operType, data: the link}: the link's pass, with whether it is bound (saveFlag); operType 1 binds it. */
    private JSONObject bind(JSONObject request) throws JSONException, GeneralSecurityException {
        String[] parts = request.optString("data").split("\\.");
        if (parts.length != 3) {
            return refused("not a pass link");
        }
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        Issuer issuer = issuers.get(claims.optString("iss"));
        JSONObject pass = claims.optJSONObject("pass");
        if (issuer == null || pass == null || !issuer.passType.equals(pass.optString("passTypeIdentifier"))) {
            return refused("issuer or pass type not registered");
        }
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(issuer.keys.getPublic());
        check.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        if (!check.verify(Base64.getUrlDecoder().decode(parts[2]))) {
            return new JSONObject().put("returnCode", SIGN_CHECK_FAILED).put("returnDesc", "link signature not valid");
        }
        Pass held = passes.computeIfAbsent(pass.optString("serialNumber"), s -> new Pass(issuer, UUID.randomUUID().toString()));
        held.data = pass;
        held.bound |= request.optInt("operType") == 1;
        return new JSONObject().put("returnCode", OK).put("saveFlag", held.bound ? 1 : 0)
            .put("objectData", new JSONArray().put(shown(held)));
    }

    /**
     * {issuerId, data: a pass the user made}: the pass, of the type of the registered
     * issuer named, held under a new serial number and bound; answered with where its file is served.
     */
    private JSONObject addPrivate(JSONObject request) throws JSONException {
        Issuer issuer = issuers.get(request.optString("issuerId"));
        JSONObject pass = new JSONObject(request.optString("data", "{}"));
        if (issuer == null || !issuer.passType.equals(pass.optString("passTypeIdentifier"))) {
            return refused("issuer or pass type not registered");
        }
        Pass held = new Pass(issuer, UUID.randomUUID().toString());
        held.data = pass.put("serialNumber", UUID.randomUUID().toString());
        held.bound = true;
        passes.put(pass.getString("serialNumber"), held);
        return new JSONObject().put("returnCode", OK).put("objectData", shown(held));
    }

    /** A held pass as the wallet gets it: with the address of its issuer's service and its file's token. */
    private JSONObject shown(Pass held) throws JSONException {
        return new JSONObject(held.data.toString())
            .put("webServiceURL", address + ISSUER_PATH + held.issuer.id).put("authorizationToken", held.token);
    }

    /**
     * {manifest, signatureinfo} (Base64; the info names the pass type and serial number): the
     * manifest with the hash of the info (the pass's "signatureinfo.json" file) added, the info, and the
     * server's signature of that manifest.
     */
    private JSONObject sign(JSONObject request) throws JSONException, GeneralSecurityException {
        String info = request.optString("signatureinfo");
        byte[] infoBytes = Base64.getDecoder().decode(info);
        String passType = new JSONObject(new String(infoBytes, StandardCharsets.UTF_8)).optString("passTypeIdentifier");
        if (request.optString("manifest").isEmpty() || passType.isEmpty()) {
            return refused("no manifest or pass type");
        }
        JSONObject files = new JSONObject(new String(Base64.getDecoder().decode(request.optString("manifest")),
            StandardCharsets.UTF_8)).put("signatureinfo.json", hex(MessageDigest.getInstance("SHA-256").digest(infoBytes)));
        String manifest = Base64.getEncoder().encodeToString(files.toString().getBytes(StandardCharsets.UTF_8));
        signed.put(manifest, passType);
        return new JSONObject().put("returnCode", OK).put("manifest", manifest).put("signatureinfo", info)
            .put("signature", Base64.getEncoder().encodeToString(signature(keys, Base64.getDecoder().decode(manifest))));
    }

    /** {manifest, signature} (Base64): the pass type of the registered issuer whose key signed the manifest, or of the server's own. */
    private JSONObject verifySign(JSONObject request) throws JSONException, GeneralSecurityException {
        String manifest = request.optString("manifest");
        byte[] signature = Base64.getDecoder().decode(request.optString("signature"));
        String passType = null;
        for (Issuer issuer : issuers.values()) {
            if (passType == null && verifies(issuer.keys, manifest, signature)) {
                passType = issuer.passType;
            }
        }
        if (passType == null && signed.containsKey(manifest) && verifies(keys, manifest, signature)) {
            passType = signed.get(manifest);
        }
        if (passType == null) {
            return new JSONObject().put("returnCode", SIGN_CHECK_FAILED).put("returnDesc", "pass signature not valid");
        }
        return new JSONObject().put("returnCode", OK).put("passTypeIdentifier", passType)
            .put("signingTime", String.valueOf(System.currentTimeMillis()));
    }

    private static boolean verifies(KeyPair keys, String manifest, byte[] signature) throws GeneralSecurityException {
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(keys.getPublic());
        check.update(Base64.getDecoder().decode(manifest));
        return check.verify(signature);
    }

    private static byte[] signature(KeyPair keys, byte[] data) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data);
        return signer.sign();
    }

    private JSONObject passType(String passType) throws JSONException {
        for (Issuer issuer : issuers.values()) {
            if (issuer.passType.equals(passType)) {
                return new JSONObject().put("returnCode", OK).put("supported", "true")
                    .put("passTypeIdentifier", passType).put("passTypeName", issuer.id)
                    .put("passTypeGroup", issuer.group).put("enableNFC", "0").put("reserve", "");
            }
        }
        return refused("pass type not registered");
    }

    /** A new pass of the registered type (its fields, no common field yet), under the series number sent: its file, Base64 (passData), with its type and number. */
    private JSONObject newPass(String passType, String seriesNumber) throws JSONException, GeneralSecurityException {
        for (Issuer issuer : issuers.values()) {
            if (issuer.passType.equals(passType) && !seriesNumber.isEmpty()) {
                Pass pass = new Pass(issuer, UUID.randomUUID().toString());
                pass.data = new JSONObject().put("passTypeIdentifier", passType).put("serialNumber", seriesNumber)
                    .put("organizationName", issuer.id).put("fields", new JSONObject().put("commonFields", new JSONArray()));
                return file(pass).put("passTypeIdentifier", passType).put("seriesNumber", seriesNumber);
            }
        }
        return refused("pass type not registered");
    }

    /** {passType, passNumber, passToken}: the file of a bound pass of the issuer, Base64 (passData). */
    private JSONObject passFile(Issuer issuer, JSONObject request) throws JSONException, GeneralSecurityException {
        Pass pass = passes.get(request.optString("passNumber"));
        if (pass == null || pass.issuer != issuer || !pass.bound || !pass.token.equals(request.optString("passToken"))) {
            return new JSONObject().put("returnCode", "401").put("returnDesc", "pass not bound");
        }
        return file(pass);
    }

    /** A pass's file: a zip of its hwpass.json, its manifest and its issuer's signature of the manifest, Base64 (passData). */
    private static JSONObject file(Pass pass) throws JSONException, GeneralSecurityException {
        Issuer issuer = pass.issuer;
        byte[] json = pass.data.toString().getBytes(StandardCharsets.UTF_8);
        byte[] manifest = new JSONObject().put("hwpass.json", hex(MessageDigest.getInstance("SHA-256").digest(json)))
            .toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            entry(out, "hwpass.json", json);
            entry(out, "manifest.json", manifest);
            entry(out, "signature", signature(issuer.keys, manifest));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject().put("returnCode", OK).put("passData", Base64.getEncoder().encodeToString(zip.toByteArray()));
    }

    private static void entry(ZipOutputStream out, String name, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static JSONObject refused(String why) throws JSONException {
        return new JSONObject().put("returnCode", "1").put("returnDesc", why);
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A pass that a link has shown or a user made: its issuer, the token of its file, its data, and whether it is bound. */
    private static final class Pass {
        final Issuer issuer;
        final String token;
        volatile JSONObject data;
        volatile boolean bound;

        Pass(Issuer issuer, String token) {
            this.issuer = issuer;
            this.token = token;
        }
    }

    /** An issuer registered with the pass server, with its own key pair. */
    public static final class Issuer {
        final String id;
        final String passType;
        final String group;
        final KeyPair keys;

        Issuer(String id, String passType, String group) {
            this.id = id;
            this.passType = passType;
            this.group = group;
            this.keys = newKeys();
        }

        static KeyPair newKeys() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                return generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The issuer's link to a pass: a JWT with the pass as its "pass" claim, signed with the issuer's key. */
        public String link(JSONObject pass) throws GeneralSecurityException, JSONException {
            Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
            String head = url.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
            String claims = url.encodeToString(new JSONObject().put("iss", id).put("pass", pass).toString()
                .getBytes(StandardCharsets.UTF_8));
            return head + "." + claims + "." + url.encodeToString(signature(keys, (head + "." + claims).getBytes(StandardCharsets.US_ASCII)));
        }
    }
}
