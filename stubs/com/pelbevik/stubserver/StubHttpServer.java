// Stand-in for the app's back end over HTTP: every call of com.pelbevik.lflk.api.HttpApi, the version
// check of ApiUrls (version.json, and the update package it offers) and LiveDisplayActivity's
// open-video record. A JDK HttpServer on 127.0.0.1 over stub-data.json (departments, users and
// devices, online positions, tracks, red list, app version); each answer is computed from that data
// and the request (form, query or multipart).
package com.pelbevik.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubHttpServer {
    static final ObjectMapper M = new ObjectMapper();
    private final JsonNode data;
    private final List<JsonNode> departs = new ArrayList<>(), roles = new ArrayList<>();
    /** Online positions by role id: longitude, latitude, time (ms). */
    private final Map<Integer, double[]> online = new ConcurrentHashMap<>();
    private final Map<Integer, List<double[]>> tracks = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> uploads = new ConcurrentHashMap<>();
    /** The commands sent (appSendGraphMsg's parameters), read back at stub/messages. */
    private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
    /** Role ids whose device was told to push its video. */
    private final Set<Integer> pushing = ConcurrentHashMap.newKeySet();
    private final AtomicLong ids = new AtomicLong();
    /** Told of each online-list change: {removed: [ids]} or {added|update: [RoleInfo]}. */
    volatile Consumer<ObjectNode> onlineChanged = change -> { };
    final HttpServer server;

    StubHttpServer(Path dataFile) throws IOException {
        data = M.readTree(dataFile.toFile());
        data.get("departs").forEach(departs::add);
        data.get("roles").forEach(roles::add);
        // positions and track points carry "minutes ago" in the data file
        long now = System.currentTimeMillis();
        data.get("online").fields().forEachRemaining(e -> online.put(Integer.valueOf(e.getKey()), point(e.getValue(), now)));
        data.get("tracks").fields().forEachRemaining(e -> {
            List<double[]> points = new CopyOnWriteArrayList<>();
            e.getValue().forEach(p -> points.add(point(p, now)));
            tracks.put(Integer.valueOf(e.getKey()), points);
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The update package that version.json offers: a placeholder file, not an installable app. */
    private byte[] apk() {
        return ("update package " + data.get("version").get("version").asText()).getBytes(UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double[] point(JsonNode p, long now) {
        return new double[]{p.get(0).asDouble(), p.get(1).asDouble(), now - p.get(2).asLong() * 60000};
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            else form(new String(body, UTF_8), p);
            String session = p.get("sessionId");
            for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                Matcher m = Pattern.compile("SESSION=([^;\\s]+)").matcher(cookie);
                if (session == null && m.find()) session = m.group(1);
            }
            String path = ex.getRequestURI().getPath().substring(1);
            answer = route(path, p, files, user(session));
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
        } catch (SecurityException e) {
            status = 401;
            answer = M.createObjectNode().put("success", false).put("code", 401).put("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = M.createObjectNode().put("success", false).put("code", 400).put("message", String.valueOf(e));
        }
        boolean text = answer instanceof String, file = answer instanceof byte[];
        byte[] out = file ? (byte[]) answer : (text ? (String) answer : M.writeValueAsString(answer)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/vnd.android.package-archive"
                : (text ? "text/plain" : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !name.find()) continue;
            byte[] content = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) files.put(name.group(1), content);
            else p.put(name.group(1), new String(content, UTF_8));
        }
    }

    /** The user (role) of a session of the data file, or null. */
    JsonNode user(String session) {
        JsonNode id = session == null ? null : data.get("sessions").get(session);
        return id == null ? null : role(id.asInt());
    }

    /** The user id of a terminal's device id: the role with that imei, or a new terminal id. */
    private final Map<String, Long> terminals = new ConcurrentHashMap<>();

    long terminal(String imei) {
        return terminals.computeIfAbsent(imei, k -> roles.stream().filter(r -> k.equals(r.path("imei").asText()))
                .findFirst().map(r -> r.get("id").asLong()).orElse(9000 + ids.incrementAndGet()));
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> files, JsonNode me) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        int myDepart = me == null ? 0 : me.get("departId").asInt();
        if (path.startsWith("mpmt-user/video/scheduling/redlist/")) {
            JsonNode entry = null;
            for (JsonNode r : data.get("redlist")) if (r.get("userId").asText().equals(last)) entry = r;
            return M.createObjectNode().put("success", true).put("msg", "").set("data", entry);
        }
        if (path.startsWith("mpmt-user/video/scheduling/live/stream/url/")) {
            JsonNode r = find(roles, "username", last);
            // The RTMP address is built on loopback from the username alone, and only after
            // start_push; nothing in this server serves a stream there.
            return r != null && pushing.contains(r.get("id").asInt()) ? "rtmp://127.0.0.1/live/" + last : "";
        }
        if (path.startsWith("mpmt-user/department/depart/center/")) {
            JsonNode d = depart(Integer.parseInt(last));
            if (d == null) return M.createObjectNode().put("success", false).put("message", "无此部门");
            return ok(M.createObjectNode().put("success", true).put("latitude", d.get("lat").asDouble())
                    .put("longtitude", d.get("lon").asDouble()).put("departAttr", d.get("attr").asText()));
        }
        if (("/" + path).equals(data.get("version").get("url").asText())) return apk();
        switch (path) {
            case "version.json": {
                // the download on this server's own address, with the MD5 of the package served there
                ObjectNode v = data.get("version").deepCopy();
                return v.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + v.get("url").asText()).put("md5", md5(apk()));
            }
            case "mpmt-user/user/currentUser": {
                if (me == null) throw new SecurityException("未登录");
                JsonNode d = depart(myDepart);
                ObjectNode u = M.createObjectNode().put("id", me.get("id").asInt()).put("departId", myDepart)
                        .put("nickName", me.get("name").asText()).put("userName", me.get("username").asText())
                        .put("gender", me.get("gender").asInt()).put("mobilephone", me.path("mobilephone").asText())
                        .put("policeNumber", me.path("policeNumber").asText()).put("roleText", me.get("roleLabelName").asText())
                        .put("active", true).put("aggregate", "市局".equals(d.get("attr").asText())).put("aggregateArea", d.get("attr").asText());
                return M.createObjectNode().put("code", 0).put("success", true).put("message", "").set("data", u);
            }
            case "mpmt-user/scheduling/first_get_online":
            case "mpmt-user/scheduling/get_online":
                return onlineList(p);
            case "mpmt-user/online/realTimePosition": {
                ArrayNode list = M.createArrayNode();
                for (JsonNode r : roles) {
                    double[] at = online.get(r.get("id").asInt());
                    if (at != null && !device(r)) list.addObject().put("userId", r.get("id").asLong()).put("lon", at[0]).put("lat", at[1])
                            .put("roleName", r.get("roleLabelName").asText()).put("name", r.get("name").asText());
                }
                return ok(list);
            }
            case "mpmt-user/online/realTimePositionDetail": {
                JsonNode r = role(num(p, "userId"));
                if (r == null) return M.createObjectNode().put("success", false).put("message", "无此人员");
                double[] at = online.get(r.get("id").asInt());
                ObjectNode o = M.createObjectNode().put("personId", r.get("id").asLong()).put("name", r.get("name").asText())
                        .put("roleName", r.get("roleLabelName").asText()).put("mobile", r.path("mobilephone").asText())
                        .put("departmentName", depart(r.get("departId").asInt()).get("name").asText())
                        .put("deviceBind", r.has("bebindId") ? 1 : 0).put("currentStatus", at != null ? "在线" : "离线")
                        .put("maxGrowthValue", r.path("maxGrowthValue").asLong()).put("medalCount", r.path("medalCount").asLong());
                if (at != null) o.put("lon", at[0]).put("lat", at[1]).put("updateTime", (long) at[2]);
                return ok(o);
            }
            case "mpmt-user/scheduling/online_statistics_json": {
                int[] n = new int[5]; // duty, obligation, police, persons, devices online
                for (JsonNode r : roles) {
                    if (!online.containsKey(r.get("id").asInt())) continue;
                    int type = r.get("roleType").asInt();
                    n[device(r) ? 4 : 3]++;
                    if (!device(r) && type < 3) n[type]++;
                }
                return M.createObjectNode().put("dutyTypeOnlineTotal", n[0]).put("obligationOnlineTotal", n[1])
                        .put("policeOnlineTotal", n[2]).put("personOnlineCount", n[3]).put("deviceOnlineCount", n[4]);
            }
            case "mpmt-user/policeArea/areasCluster": {
                ArrayNode list = M.createArrayNode();
                for (JsonNode d : departs) {
                    int[] c = counts(d.get("id").asInt());
                    list.addObject().put("id", d.get("id").asInt()).put("parentId", d.get("parentId").asInt())
                            .put("name", d.get("name").asText()).put("type", d.get("attr").asText())
                            .put("centerPointX", d.get("lon").asDouble()).put("centerPointY", d.get("lat").asDouble())
                            .put("boundsWidth", d.get("span").asDouble()).put("boundsHeight", d.get("span").asDouble())
                            .put("personNums", c[1]).put("deviceNums", c[3]);
                }
                return list;
            }
            case "mpmt-user/department/getDepartChildrenIdList": {
                Set<Integer> all = new LinkedHashSet<>();
                for (String id : p.getOrDefault("departIds", String.valueOf(myDepart)).split(",")) all.addAll(subtree(Integer.parseInt(id)));
                return ok(M.valueToTree(all));
            }
            case "mpmt-user/department/police_sub_bureau": {
                ArrayNode list = M.createArrayNode();
                for (JsonNode d : departs) if (d.get("parentId").asInt() == 0) children(d.get("id").asInt()).forEach(c -> list.add(tree(c)));
                return ok(list);
            }
            case "mpmt-user/department/currentDepart":
            case "mpmt-user/department/all": {
                int id = p.containsKey("departId") ? num(p, "departId") : myDepart;
                boolean withOnline = !"false".equals(p.get("isShowOnlineData"));
                ArrayNode list = M.createArrayNode();
                for (JsonNode d : path.endsWith("all") ? children(id) : List.of(depart(id))) list.add(orgInfo(d, withOnline));
                return list;
            }
            case "mpmt-user/department/departments": {
                ArrayNode list = M.createArrayNode();
                for (JsonNode d : departs) if (d.get("name").asText().contains(p.getOrDefault("departName", ""))) list.add(orgInfo(d, true));
                ObjectNode o = M.createObjectNode().put("timestamp", p.get("timestamp"));
                return o.set("departs", list);
            }
            case "mpmt-user/department/departments/parentDepartChainList": {
                ArrayNode list = M.createArrayNode();
                for (JsonNode d = depart(num(p, "departId")); d != null; d = depart(d.get("parentId").asInt())) list.insert(0, orgInfo(d, true));
                return ok(list);
            }
            case "mpmt-user/video/scheduling/get/user/list/json": {
                String name = p.getOrDefault("nickName", "");
                boolean fuzzy = !"false".equals(p.get("isFuzzySearch")), onlineOnly = "true".equals(p.get("isOnlineOnly"));
                ArrayNode users = M.createArrayNode();
                for (JsonNode r : roles) {
                    String n = r.get("name").asText(), u = r.get("username").asText();
                    if ((fuzzy ? n.contains(name) || u.contains(name) : n.equals(name) || u.equals(name))
                            && (!onlineOnly || online.containsKey(r.get("id").asInt())))
                        users.addObject().put("id", r.get("id").asInt()).put("nickName", n).put("userName", u)
                                .put("departName", depart(r.get("departId").asInt()).get("name").asText());
                }
                ObjectNode o = M.createObjectNode().put("nickName", name).put("isFuzzySearch", String.valueOf(fuzzy)).put("timestamp", p.get("timestamp"));
                return o.set("users", users);
            }
            case "mpmt-user/scheduling/getPersonAndDevice": {
                Set<Integer> in = subtree(p.containsKey("deptId") ? num(p, "deptId") : myDepart);
                List<ObjectNode> found = new ArrayList<>();
                for (JsonNode r : roles) {
                    if (!in.contains(r.get("departId").asInt()) || !r.get("name").asText().contains(p.getOrDefault("userName", ""))) continue;
                    long id = r.get("id").asLong(), bound = r.path("bebindId").asLong();
                    found.add(M.createObjectNode().put("personId", device(r) ? bound : id).put("deviceId", device(r) ? id : bound)
                            .put("userName", r.get("name").asText()).put("identityName", device(r) ? "设备" : r.get("roleLabelName").asText())
                            .put("state", online.containsKey((int) id) ? 1 : 0));
                }
                int rows = p.containsKey("rows") ? num(p, "rows") : 20, from = Math.max(0, (p.containsKey("page") ? num(p, "page") : 1) - 1) * rows;
                ObjectNode o = M.createObjectNode().put("success", true).put("total", found.size()).put("msg", "");
                o.putArray("graPhicUsers").addAll(found.subList(Math.min(from, found.size()), Math.min(from + rows, found.size())));
                return o;
            }
            case "mpmt-user/track/get_track_point_list": {
                long start = time(p.get("startTime")), end = time(p.get("endTime"));
                ArrayNode list = M.createArrayNode();
                for (double[] at : tracks.getOrDefault(num(p, "userId"), List.of()))
                    if (at[2] >= start && at[2] <= end) list.addObject().put("longitude", at[0]).put("latitude", at[1]).put("createTimestamp", (long) at[2]);
                return ok(list);
            }
            case "mpmt-user/online/addUserPosition": {
                int id = num(p, "userId");
                JsonNode r = role(id);
                if (r == null) return "fail";
                ObjectNode change = M.createObjectNode();
                if ("1".equals(p.get("onlineState"))) {
                    double[] at = {Double.parseDouble(p.get("longitude")), Double.parseDouble(p.get("latitude")), System.currentTimeMillis()};
                    change.putArray(online.put(id, at) == null ? "added" : "update").add(roleInfo(r));
                    tracks.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(at);
                } else if (online.remove(id) != null) {
                    change.putArray("removed").add(id);
                }
                if (change.size() > 0) onlineChanged.accept(change);
                return "success";
            }
            case "mpmt-user/weChatUserController/uploadImage": {
                byte[] file = files.get("file");
                if (file == null) return "";
                long id = ids.incrementAndGet();
                uploads.put(id, file);
                return String.valueOf(id);
            }
            case "mpmt-patrol/weiChatGraphicMessage/appSendGraphMsg": {
                boolean photosKnown = Arrays.stream(p.getOrDefault("photoIds", "").split(",")).allMatch(s -> s.isEmpty() || uploads.containsKey(Long.valueOf(s)));
                boolean sent = photosKnown && !(p.getOrDefault("message", "") + p.getOrDefault("photoIds", "") + p.getOrDefault("audioId", "")).isEmpty();
                if (sent) messages.add(p);
                return M.createObjectNode().put("success", sent).put("message", sent ? "" : "发送失败");
            }
            case "stub/messages":
                return M.valueToTree(messages);
            case "mpmt-message/push/pushRegistId":
                // Keeps no registration. Success only reflects whether registId was non-empty.
                return M.createObjectNode().put("success", !p.getOrDefault("registId", "").isEmpty()).put("message", "").put("code", 0);
            case "mpmt-user/scheduling/start_push": {
                JsonNode r = role(num(p, "userId"));
                if (r == null) return M.createObjectNode().put("state", "fail").put("result", "设备不存在");
                pushing.add(r.get("id").asInt());
                return M.createObjectNode().put("state", "success").put("result", r.get("name").asText());
            }
            // Removing an id that was never pushing still answers success.
            case "mpmt-user/scheduling/stop_push":
                pushing.remove(num(p, "userId"));
                return M.createObjectNode().put("state", "success").put("result", p.get("userId"));
            case "mpmt-user/scheduling/set_stream_definition":
                // Echoes the requested definition and stores nothing, so no later answer changes
                // with it.
                return M.createObjectNode().put("state", "success").put("result", p.get("definition"));
            case "mpmt-user/group/start_voice":
                // Starts no audio. Each call only draws the next value of the shared id counter,
                // so group ids never repeat within one run.
                return M.createObjectNode().put("status", "ok").put("groupId", ids.incrementAndGet());
            case "mpmt-user/group/stop_voice":
                // Ignores every parameter and keeps no state.
                return "ok";
            case "mpmt-user/scheduling/save_app_open_video_record":
                // Stores no record. The result is "0" only when an imei parameter was sent, and
                // "1" otherwise.
                return M.createObjectNode().put("result", p.containsKey("imei") ? "0" : "1").put("state", "success");
            default:
                return null;
        }
    }

    private static ObjectNode ok(JsonNode data) {
        ObjectNode o = M.createObjectNode().put("success", true).put("code", 0).put("message", "").put("total", data.isArray() ? data.size() : 1);
        return o.set("data", data);
    }

    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    /** A time parameter: milliseconds or a date text (DateUtils.format). */
    private static long time(String s) {
        if (s.matches("\\d+")) return Long.parseLong(s);
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(s).getTime();
            } catch (java.text.ParseException ignored) {
            }
        }
        throw new IllegalArgumentException("time " + s);
    }

    private static JsonNode find(List<JsonNode> list, String key, Object value) {
        for (JsonNode n : list) if (n.path(key).asText().equals(String.valueOf(value))) return n;
        return null;
    }

    private JsonNode role(int id) {
        return find(roles, "id", id);
    }

    private JsonNode depart(int id) {
        return find(departs, "id", id);
    }

    private static boolean device(JsonNode r) {
        return r.get("gender").asInt() == 0;
    }

    private List<JsonNode> children(int id) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode d : departs) if (d.get("parentId").asInt() == id) list.add(d);
        return list;
    }

    private Set<Integer> subtree(int id) {
        Set<Integer> all = new LinkedHashSet<>(List.of(id));
        for (JsonNode c : children(id)) all.addAll(subtree(c.get("id").asInt()));
        return all;
    }

    private ObjectNode tree(JsonNode d) {
        ObjectNode o = M.createObjectNode().put("id", d.get("id").asInt()).put("name", d.get("name").asText());
        ArrayNode list = o.putArray("children");
        children(d.get("id").asInt()).forEach(c -> list.add(tree(c)));
        return o;
    }

    /** Persons, online persons, devices, online devices of a department and those below it. */
    private int[] counts(int departId) {
        Set<Integer> in = subtree(departId);
        int[] c = new int[4];
        for (JsonNode r : roles)
            if (in.contains(r.get("departId").asInt())) {
                int i = device(r) ? 2 : 0;
                c[i]++;
                if (online.containsKey(r.get("id").asInt())) c[i + 1]++;
            }
        return c;
    }

    private ObjectNode orgInfo(JsonNode d, boolean withOnline) {
        int id = d.get("id").asInt();
        int[] c = counts(id);
        ObjectNode o = M.createObjectNode().put("id", id).put("name", d.get("name").asText()).put("description", d.get("description").asText())
                .put("personCount", c[0]).put("deviceCount", c[2]).put("state", children(id).isEmpty() ? "open" : "closed");
        return withOnline ? o.put("onlinePersonCount", c[1]).put("onlineDeviceCount", c[3]) : o;
    }

    /** A role as RoleInfo: its data, its department, binding and position. */
    private ObjectNode roleInfo(JsonNode r) {
        ObjectNode o = r.deepCopy();
        JsonNode d = depart(r.get("departId").asInt());
        o.put("departName", d.get("name").asText()).put("departPoliceFlag", "派出所".equals(d.get("attr").asText()) ? 1 : 0)
                .put("onlineType", device(r) ? 2 : 1).put("isBind", r.has("bebindId"));
        // the station and sub-bureau the role's department lies in (the map's area markers count by them)
        for (JsonNode a = d; a != null; a = depart(a.get("parentId").asInt()))
            if (!"市局".equals(a.get("attr").asText())) o.put("派出所".equals(a.get("attr").asText()) ? "withInPoliceStationId" : "withInPoliceBranchId", a.get("id").asInt());
        double[] at = online.get(r.get("id").asInt());
        return at == null ? o : o.put("lon", at[0]).put("lat", at[1]).put("updatedAt", (long) at[2]).put("gpsLastTimestamp", (long) at[2]);
    }

    /** Online roles filtered by gender (0 device, 1 person), person role types, user ids and departments (with those below). */
    private ObjectNode onlineList(Map<String, String> p) {
        Set<String> genders = csv(p.get("checkGenderTypes")), roleTypes = csv(p.get("checkRoleTypes")), users = csv(p.get("userIds"));
        Set<Integer> in = null;
        if (csv(p.get("departIds")) != null) {
            in = new HashSet<>();
            for (String id : csv(p.get("departIds"))) if (!id.isEmpty()) in.addAll(subtree(Integer.parseInt(id)));
        }
        ArrayNode list = M.createArrayNode();
        for (JsonNode r : roles)
            if (online.containsKey(r.get("id").asInt()) && (genders == null || genders.contains(r.get("gender").asText()))
                    && (roleTypes == null || device(r) || roleTypes.contains(r.get("roleType").asText()))
                    && (users == null || users.contains(r.get("id").asText())) && (in == null || in.contains(r.get("departId").asInt())))
                list.add(roleInfo(r));
        return M.createObjectNode().put("state", 1).set("onlines", list);
    }

    private static Set<String> csv(String s) {
        return s == null || s.isEmpty() ? null : new HashSet<>(Arrays.asList(s.split(",")));
    }
}
