package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 后端替身（stand-in）：代替 App 的后端服务器，数据全在内存里，供运行和测试使用。
 * <p>
 * A stand-in of the app's backend, in memory, for runs and tests. It listens on 127.0.0.1 and
 * answers {@code POST /api/public/?service=X.y&...} (the paths of retrofit/GitHubService, with
 * the passwords as form fields in the body) with
 * {@code {"code","msg","info"}}: 0 done, 1 no (more) data, -1 not logged in or refused. Every
 * reply is computed from what the app sent before. Seed data (categories, ads, activities,
 * cities, a system message, two users with a few posts) comes from seed.json beside this file.
 * SMS codes are printed on System.out. Uploads are stored in a temp folder and served at
 * {@code GET /upload/NAME} and {@code GET /public/images/NAME}; {@code GET /pic/NAME} serves a
 * plain placeholder picture (one solid colour per name) for the seed's art, and
 * {@code GET /index.php/api/ad/index?ad_id=ID} a small page showing that seed ad's picture.
 */
public class BackendServer {
    private static final int PAGE = 10;
    private static final long DAY = 24 * 3600 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault());

    static class User {
        String id, mobile, name, pwd = "", avat = "pic/avatar.png", sex = "0", birth = "", sign = "";
        String colonel = "0", unionId, token;
        Map<String, Object> colonelInfo;
        Map<String, Long> follows = new LinkedHashMap<>();   // 关注的人 -> 关注时间
        Set<String> members = new LinkedHashSet<>();          // 团员
    }

    static class Video {
        String id, uid, vcId, title, content, city, thumb, href;
        List<String> album;
        long time;
        Map<String, Long> likes = new LinkedHashMap<>();      // 用户 -> 点赞时间
        Map<String, Long> favors = new LinkedHashMap<>();     // 用户 -> 收藏时间
        List<Msg> comments = new ArrayList<>();
    }

    /** 评论、私信、群发和系统消息 */
    static class Msg {
        String id, from, content;
        List<String> to;
        long time;
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final List<Msg> chats = new ArrayList<>(), groups = new ArrayList<>(), notices = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();        // 类型:手机号 -> 验证码
    private final Map<String, Set<String>> votes = new HashMap<>();  // 活动/作品 -> 投票人
    private final Random random = new Random();
    private final JsonObject seed;
    private final Path uploads;
    private final HttpServer server;
    private Map<String, String> q;   // 当前请求的参数
    /** 这个服务（如 "Video.getCommList"）的请求一律答 HTTP 500，用来走 App 的出错路径；null 时都正常答 */
    public volatile String failing;
    private int seq;

    private BackendServer(int port) throws IOException {
        seed = gson.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8), JsonObject.class);
        uploads = Files.createTempDirectory("stubserver-uploads");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("system_msgs")) {
            notices.add(msg("0", List.of(), e.getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "mobile"));
            u.pwd = str(o, "pwd");
            u.name = str(o, "name");
            u.sex = str(o, "sex");
            u.sign = str(o, "sign");
        }
        int n = seed.getAsJsonArray("videos").size();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            List<String> album = new ArrayList<>();
            o.getAsJsonArray("album").forEach(a -> album.add(a.getAsString()));
            addVideo(byMobile(str(o, "mobile")), str(o, "vc_id"), str(o, "title"), str(o, "content"), str(o, "city"),
                    album, "").time = now - (n--) * 3600_000L;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 最近发给这个手机号、这个类型的验证码（就是控制台上打印的那个），没有则为 null */
    public synchronized String lastCode(String mobile, String type) {
        return codes.get(type + ":" + mobile);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + s.port() + "/ (run the app with -Dweiwu.server and -Dweiwu.web set to it)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            // 广告详情页要的那条种子广告（没有这条广告则为 null，答 404）
            JsonObject ad = !path.equals("/index.php/api/ad/index") ? null
                    : seedRows("ads").stream().filter(o -> str(o, "ad_id").equals(query.get("ad_id"))).findFirst().orElse(null);
            if (path.startsWith("/api/public") && Objects.equals(query.get("service"), failing)) {
                send(ex, 500, "text/plain", "failing".getBytes(UTF_8));
            } else if (path.startsWith("/api/public")) {
                // 表单请求体（密码）里的参数与查询串里的合在一起
                if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                    query.putAll(query(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1)));
                }
                Map<String, Object> reply = call(query, parts(ex));
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
            } else if ((path.startsWith("/upload/") || path.startsWith("/public/images/")) && Files.isRegularFile(uploads.resolve(name))) {
                send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"),
                        Files.readAllBytes(uploads.resolve(name)));
            } else if (ad != null) {
                send(ex, 200, "text/html;charset=utf-8", ("<html><body><img src=\"" + str(ad, "ad_thumb") + "\"></body></html>").getBytes(UTF_8));
            } else if (path.startsWith("/pic/")) {
                send(ex, 200, "image/png", picture(name));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    /** multipart/form-data 请求体的各个部分 */
    private static List<Part> parts(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        List<Part> parts = new ArrayList<>();
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return parts;
        }
        byte[] delim = ("\r\n--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int at = indexOf(all, delim, 0); at >= 0; ) {
            int start = at + delim.length + 2;
            int next = indexOf(all, delim, start);
            int head = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String h = new String(all, start, head - start, UTF_8);
            Part p = new Part();
            p.name = header(h, "name");
            p.filename = header(h, "filename");
            p.data = Arrays.copyOfRange(all, head + 4, next);
            parts.add(p);
            at = next;
        }
        return parts;
    }

    private static String header(String h, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(h);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (a[i + j] != n[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private String save(Part p) {
        String ext = p.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : "";
        String name = System.currentTimeMillis() + "_" + (++seq) + ext;
        try {
            Files.write(uploads.resolve(name), p.data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return name;
    }

    /** 占位图：每个名字一种纯色 */
    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int[] rgb = new int[96 * 96];
        Arrays.fill(rgb, java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        img.setRGB(0, 0, 96, 96, rgb, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- 接口

    private synchronized Map<String, Object> call(Map<String, String> query, List<Part> files) {
        q = query;
        String service = a("service");
        User me = users.get(a("uid"));
        if (me != null && !a("token").equals(me.token)) {
            me = null;
        }
        if (me == null && !service.matches("(Login|Home|Common)\\..+|User\\.userHome|Video\\.(get\\w+|addVote)")) {
            return r(-1, "请先登录");
        }
        final User self = me;
        switch (service) {
            // ------------------------------------------------ 登录
            case "Login.getCode": {
                String mobile = a("mobile"), type = a("type");
                User u = byMobile(mobile);
                if (type.equals("1") && u != null) {
                    return r(-1, "该手机号已注册");
                }
                if ((type.equals("2") || type.equals("3")) && u == null) {
                    return r(-1, "该手机号未注册");
                }
                if (type.equals("4") && u != null) {
                    return r(-1, "该手机号已被使用");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(type + ":" + mobile, code);
                System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
                return r(0, "验证码已发送");
            }
            case "Login.userReg": {
                String mobile = a("mobile");
                if (byMobile(mobile) != null) {
                    return r(-1, "该手机号已注册");
                }
                if (!a("user_pass").equals(a("user_pass2"))) {
                    return r(-1, "两次输入的密码不一致");
                }
                if (!useCode("1", mobile, a("code"))) {
                    return r(-1, "验证码错误");
                }
                newUser(mobile).pwd = a("user_pass");
                return r(0, "注册成功");
            }
            case "Login.pwdLogin": {
                User u = byMobile(a("mobile"));
                return u == null || !u.pwd.equals(a("pwd")) ? r(-1, "手机号或密码错误") : login(u);
            }
            case "Login.codeLogin": {
                User u = byMobile(a("mobile"));
                if (u == null) {
                    return r(-1, "该手机号未注册");
                }
                return useCode("2", u.mobile, a("code")) ? login(u) : r(-1, "验证码错误");
            }
            case "Login.resetPwd": {
                User u = byMobile(a("mobile"));
                if (u == null) {
                    return r(-1, "该手机号未注册");
                }
                if (!a("pwd").equals(a("pwd_check"))) {
                    return r(-1, "两次输入的密码不一致");
                }
                if (!useCode("3", u.mobile, a("code"))) {
                    return r(-1, "验证码错误");
                }
                u.pwd = a("pwd");
                return r(0, "密码已重置，请登录");
            }
            case "Login.wxLogin": {
                String union = a("union_id");
                if (union.isEmpty()) {
                    return r(-1, "微信授权失败");
                }
                User u = users.values().stream().filter(x -> union.equals(x.unionId)).findFirst().orElse(null);
                if (u == null) {
                    JsonObject w = a("wx_info").isEmpty() ? new JsonObject() : gson.fromJson(a("wx_info"), JsonObject.class);
                    String sex = str(w, "sex");
                    u = newUser("");
                    u.unionId = union;
                    u.name = str(w, "nickname").isEmpty() ? "微信用户" + u.id : str(w, "nickname");
                    u.avat = str(w, "headimgurl").isEmpty() ? u.avat : str(w, "headimgurl");
                    u.sex = sex.equals("男") || sex.equals("1") ? "1" : sex.equals("女") || sex.equals("2") ? "2" : "0";
                }
                return login(u);
            }
            // ------------------------------------------------ 用户
            case "User.userInfo":
                return r(0, "获取成功", map("user_id", self.id, "user_avat", url(self.avat), "user_name", self.name,
                        "user_birth", self.birth, "user_mobile", self.mobile, "user_sign", self.sign, "user_sex", self.sex,
                        "user_is_colonel", self.colonel));
            case "User.saveUserInfo": {
                String mobile = a("mobile");
                if (!mobile.isEmpty() && !mobile.equals(self.mobile)) {
                    if (byMobile(mobile) != null) {
                        return r(-1, "该手机号已被使用");
                    }
                    if (!useCode("4", mobile, a("code"))) {
                        return r(-1, "验证码错误");
                    }
                    self.mobile = mobile;
                }
                self.avat = a("avat").isEmpty() ? self.avat : a("avat");
                self.name = a("name").isEmpty() ? self.name : a("name");
                self.sex = a("sex").isEmpty() ? self.sex : a("sex");
                self.birth = q.getOrDefault("birth", self.birth);
                self.sign = q.getOrDefault("sign", self.sign);
                return r(0, "保存成功");
            }
            case "User.myHome": {
                List<Video> list = a("type").equals("2") ? markedBy(self, v -> v.likes)
                        : a("type").equals("3") ? markedBy(self, v -> v.favors) : works(self);
                return r(0, "获取成功", map("user_id", self.id, "user_avat", url(self.avat), "user_name", self.name,
                        "user_fans", "" + fans(self).size(), "user_likes", "" + likes(self),
                        "user_follows", "" + self.follows.size(), "list", slice(list, v -> videoRow(v, self))));
            }
            case "User.userHome": {
                User u = users.get(a("uid"));
                if (u == null) {
                    return r(-1, "用户不存在");
                }
                return r(0, "获取成功", map("user_id", u.id, "user_name", u.name, "user_avat", url(u.avat),
                        "user_sign", u.sign, "user_likes", "" + likes(u), "fans", "" + fans(u).size(),
                        "works_num", "" + works(u).size(), "works", slice(works(u), v -> videoRow(v, null))));
            }
            case "User.favorList":
                return page(slice(following(self), u -> userRow(u, self)));
            case "User.fansList":
                return page(slice(fans(self), u -> userRow(u, self)));
            case "User.myFavor": {
                List<Object> list = a("type").equals("1")
                        ? slice(following(self), u -> map("user_id", u.id, "user_name", u.name, "user_avat", url(u.avat),
                        "fans", "" + fans(u).size(), "works", "" + works(u).size()))
                        : slice(markedBy(self, v -> v.favors), v -> videoRow(v, self));
                return r(0, "获取成功", map("list", list));
            }
            case "User.applyColonel":
                if (self.colonel.equals("1")) {
                    return r(-1, "您已经是团长了");
                }
                self.colonel = "1";
                self.colonelInfo = map("name", a("name"), "sex", a("sex"), "age", a("age"), "vc_id", a("vc_id"));
                return r(0, "申请成功，您已成为团长");
            case "User.addMember": {
                User u = users.get(a("member_uid"));
                if (!self.colonel.equals("1")) {
                    return r(-1, "您还不是团长");
                }
                if (u == null || u == self) {
                    return r(-1, "不能添加该用户");
                }
                return self.members.add(u.id) ? r(0, "添加成功") : r(-1, "该用户已是您的团员");
            }
            case "User.delMember":
                return self.members.remove(a("member_uid")) ? r(0, "删除成功") : r(-1, "该用户不是您的团员");
            case "User.searchMember": {
                String key = a("key");
                return page(slice(users.values().stream().filter(u -> u != self && (u.name.contains(key) || u.mobile.contains(key)))
                        .collect(Collectors.toList()), u -> userRow(u, self)));
            }
            case "User.myMember":
                return page(slice(self.members.stream().map(users::get).collect(Collectors.toList()), u -> userRow(u, self)));
            case "User.msgList":
                return page(slice(newest(groups.stream().filter(m -> m.from.equals(self.id) || m.to.contains(self.id))),
                        m -> msgRow(m, self)));
            case "User.multiUserMsg":
                if (self.members.isEmpty()) {
                    return r(-1, "您还没有团员");
                }
                if (a("content").isEmpty()) {
                    return r(-1, "请输入内容");
                }
                groups.add(msg(self.id, new ArrayList<>(self.members), a("content")));
                return r(0, "发送成功");
            case "User.sendMsg": {
                User to = users.get(a("to_uid"));
                if (to == null || to == self) {
                    return r(-1, "不能给该用户发私信");
                }
                if (a("content").isEmpty()) {
                    return r(-1, "请输入内容");
                }
                chats.add(msg(self.id, List.of(to.id), a("content")));
                return r(0, "发送成功");
            }
            case "User.privateMsg": {
                String other = a("to_uid");
                List<Object> list = slice(newest(chats.stream().filter(m -> m.from.equals(self.id) && m.to.contains(other)
                        || m.from.equals(other) && m.to.contains(self.id))), m -> msgRow(m, self));
                Collections.reverse(list);   // 一页之内旧的在上，新的在下
                return page(list);
            }
            // ------------------------------------------------ 视频
            case "Video.getVideoList": {
                long since = a("type").equals("1") ? System.currentTimeMillis() - 7 * DAY
                        : a("type").equals("2") ? System.currentTimeMillis() - 30 * DAY : 0;
                String vc = a("vc_id");
                List<Video> list = newest(videos.values().stream()
                        .filter(v -> vc.isEmpty() || vc.equals("0") || vc.equals(v.vcId))
                        .filter(v -> v.city.contains(a("city")) && v.title.contains(a("key"))));
                list.sort((x, y) -> Long.compare(likesSince(y, since), likesSince(x, since)));
                return page(slice(list, v -> videoRow(v, self)));
            }
            case "Video.addVideo": {
                List<String> pics = Arrays.stream(a("thumb").split(",")).map(String::trim).filter(s -> !s.isEmpty())
                        .collect(Collectors.toList());
                if (a("title").isEmpty()) {
                    return r(-1, "请输入标题");
                }
                if (pics.isEmpty() && a("href").isEmpty()) {
                    return r(-1, "请上传图片或视频");
                }
                Video v = addVideo(self, a("vc_id"), a("title"), a("content"), a("city"), pics, a("href"));
                return r(0, "发布成功", v.id);
            }
            case "Video.addLike":
            case "Video.addFavor": {
                Video v = videos.get(a("video_id"));
                if (v == null) {
                    return r(-1, "作品不存在");
                }
                boolean like = service.equals("Video.addLike");
                boolean on = toggle(like ? v.likes : v.favors, self.id);
                return r(0, like ? (on ? "点赞成功" : "取消点赞") : (on ? "收藏成功" : "取消收藏"));
            }
            case "Video.addFollow": {
                User u = users.get(a("to_uid"));
                if (u == null || u == self) {
                    return r(-1, u == null ? "用户不存在" : "不能关注自己");
                }
                return r(0, toggle(self.follows, u.id) ? "关注成功" : "取消关注");
            }
            case "Video.addComment": {
                Video v = videos.get(a("video_id"));
                if (v == null) {
                    return r(-1, "作品不存在");
                }
                if (a("content").isEmpty()) {
                    return r(-1, "评论内容不能为空");
                }
                v.comments.add(msg(self.id, List.of(), a("content")));
                return r(0, "评论成功");
            }
            case "Video.getCommList": {
                Video v = videos.get(a("video_id"));
                return page(slice(v == null ? List.<Msg>of() : newest(v.comments.stream()), m -> {
                    User u = users.get(m.from);
                    return map("comm_id", m.id, "user_id", u.id, "user_name", u.name, "user_avat", url(u.avat),
                            "comm_content", m.content, "comm_add_time", TIME.format(Instant.ofEpochMilli(m.time)));
                }));
            }
            case "Video.getCate": {
                List<JsonObject> cates = seedRows("categories");
                cates.forEach(o -> o.addProperty("video_num",
                        "" + videos.values().stream().filter(v -> v.vcId.equals(str(o, "vc_id"))).count()));
                return r(0, "获取成功", cates);
            }
            case "Video.getCityList":
                return r(0, "获取成功", seed.get("cities"));
            case "Video.getActiList": {
                List<JsonObject> list = seedRows("activities").stream().filter(o -> str(o, "acti_name").contains(a("keyword")))
                        .collect(Collectors.toList());
                list.forEach(o -> o.addProperty("acti_people", "" + people(entries(o))));
                return r(0, "获取成功", slice(list, o -> o));
            }
            case "Video.getActiVideo": {
                JsonObject act = activity(a("acti_id"));
                if (act == null) {
                    return r(-1, "活动不存在");
                }
                List<Video> entries = entries(act);
                User viewer = users.get(a("uid"));
                return r(0, "获取成功", map("acti_id", str(act, "acti_id"), "acti_name", str(act, "acti_name"),
                        "acti_people", "" + people(entries), "end_time", str(act, "end_time"), "list", slice(entries, v -> {
                            Map<String, Object> row = videoRow(v, viewer);
                            row.put("vote_num", "" + votesOf(act, v).size());
                            row.put("rank", "" + (entries.indexOf(v) + 1));
                            return row;
                        })));
            }
            case "Video.addVote": {
                JsonObject act = activity(a("acti_id"));
                Video v = videos.get(a("video_id"));
                if (users.get(a("uid")) == null) {
                    return r(-1, "请先登录");
                }
                if (act == null || !entries(act).contains(v)) {
                    return r(-1, "该作品不在此活动中");
                }
                votes.putIfAbsent(str(act, "acti_id") + "/" + v.id, new HashSet<>());
                return votesOf(act, v).add(a("uid")) ? r(0, "投票成功") : r(-1, "您已经为该作品投过票了");
            }
            // ------------------------------------------------ 首页与上传
            case "Home.homePage":
                return r(0, "获取成功", map("ad", seedRows("ads"), "cate", seedRows("categories")));
            case "Home.qrCode":
                return r(0, "获取成功", url("pic/qrcode.png"));
            case "Common.uploadImg":
            case "Common.uploadAndroid": {
                List<String> names = files.stream().filter(p -> p.filename != null).map(this::save).collect(Collectors.toList());
                return names.isEmpty() ? r(-1, "请选择图片") : r(0, "上传成功", names);
            }
            case "Common.uploadVideo": {
                Part p = files.stream().filter(f -> "file".equals(f.name) && f.filename != null).findFirst().orElse(null);
                return p == null ? r(-1, "请选择视频") : r(0, "上传成功", map("url", url(save(p))));
            }
            // ------------------------------------------------ 消息
            case "Message.msgHome": {
                // 每个会话一行（系统 0、私信 1、群发 2），取最新的一条
                Map<String, Msg> last = new LinkedHashMap<>();
                notices.forEach(m -> last.put("0", m));
                chats.stream().filter(m -> m.from.equals(self.id) || m.to.contains(self.id))
                        .forEach(m -> last.put("1:" + (m.from.equals(self.id) ? m.to.get(0) : m.from), m));
                groups.stream().filter(m -> m.from.equals(self.id) || m.to.contains(self.id)).forEach(m -> last.put("2", m));
                List<Map.Entry<String, Msg>> list = new ArrayList<>(last.entrySet());
                list.sort((x, y) -> Long.compare(y.getValue().time, x.getValue().time));
                return page(slice(list, e -> {
                    String type = e.getKey().substring(0, 1);
                    User u = type.equals("1") ? users.get(e.getKey().substring(2)) : null;
                    return map("msg_type", type, "uid", u != null ? u.id : type.equals("2") ? e.getValue().from : "0",
                            "name", u != null ? u.name : type.equals("2") ? "群发消息" : "系统消息",
                            "avat", url(u != null ? u.avat : type.equals("2") ? "pic/group.png" : "pic/system.png"),
                            "msg_content", e.getValue().content, "msg_add_time", TIME.format(Instant.ofEpochMilli(e.getValue().time)));
                }));
            }
            case "Message.likesMsg":
            case "Message.commentMsg": {
                // 我的作品今天收到的赞或评论
                boolean like = service.equals("Message.likesMsg");
                long today = today();
                List<Object> list = new ArrayList<>();
                for (Video v : works(self)) {
                    long n = like ? likesSince(v, today) : v.comments.stream().filter(m -> m.time >= today).count();
                    if (n > 0) {
                        Map<String, Object> row = videoRow(v, self);
                        row.put(like ? "like_num" : "video_comments", "" + n);
                        list.add(row);
                    }
                }
                return page(slice(list, o -> o));
            }
            case "Message.fansMsg": {
                long today = today();
                List<User> fresh = fans(self).stream().filter(u -> u.follows.get(self.id) >= today).collect(Collectors.toList());
                return r(0, "获取成功", map("all_fans", "" + fans(self).size(), "new_fans", "" + fresh.size(),
                        "list", slice(fresh, u -> userRow(u, self))));
            }
            case "Message.msgContent":
                return page(slice(newest(notices.stream()), m -> msgRow(m, self)));
            default:
                return r(-1, "未知接口：" + service);
        }
    }

    // ---------------------------------------------------------------- 帮助方法

    private String a(String key) {
        return q.getOrDefault(key, "").trim();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** 不带 info 的回复（info 省略，任何 bean 都能解析） */
    private static Map<String, Object> r(int code, String msg) {
        return r(code, msg, null);
    }

    private static Map<String, Object> r(int code, String msg, Object info) {
        return map("code", code, "msg", msg, "info", info);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 第 p 页（从 1 开始，每页 PAGE 条），逐条转换 */
    private <T> List<Object> slice(List<T> all, Function<T, Object> row) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(a("p")));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = (int) Math.min(all.size(), (p - 1L) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE)).stream().map(row).collect(Collectors.toList());
    }

    /** 列表回复：空页为 code 1 */
    private static Map<String, Object> page(List<Object> rows) {
        return rows.isEmpty() ? r(1, "没有更多数据了", rows) : r(0, "获取成功", rows);
    }

    /** 按加入的先后倒序（新的在前） */
    private static <T> List<T> newest(Stream<T> items) {
        List<T> list = items.collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private String url(String s) {
        return s.isEmpty() || s.startsWith("http") ? s : "http://127.0.0.1:" + port() + "/" + (s.contains("/") ? s : "upload/" + s);
    }

    private Msg msg(String from, List<String> to, String content) {
        Msg m = new Msg();
        m.id = String.valueOf(++seq);
        m.from = from;
        m.to = to;
        m.content = content;
        m.time = System.currentTimeMillis();
        return m;
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.mobile = mobile;
        u.name = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : u.id);
        users.put(u.id, u);
        return u;
    }

    private User byMobile(String mobile) {
        return mobile.isEmpty() ? null : users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    /** 验证码正确则作废并返回 true */
    private boolean useCode(String type, String mobile, String code) {
        return !code.isEmpty() && codes.remove(type + ":" + mobile, code);
    }

    private Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return r(0, "登录成功", map("uid", u.id, "token", u.token));
    }

    private Video addVideo(User u, String vcId, String title, String content, String city, List<String> pics, String href) {
        Video v = new Video();
        v.id = String.valueOf(videos.size() + 1);
        v.uid = u.id;
        v.vcId = vcId;
        v.title = title;
        v.content = content;
        v.city = city;
        v.href = href;
        v.album = href.isEmpty() ? pics : List.of();
        v.thumb = pics.isEmpty() ? "pic/video.png" : pics.get(0);
        v.time = System.currentTimeMillis();
        videos.put(v.id, v);
        return v;
    }

    private static boolean toggle(Map<String, Long> marks, String uid) {
        if (marks.remove(uid) != null) {
            return false;
        }
        marks.put(uid, System.currentTimeMillis());
        return true;
    }

    /** 今天零点（毫秒） */
    private static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long likesSince(Video v, long since) {
        return v.likes.values().stream().filter(t -> t >= since).count();
    }

    private List<Video> works(User u) {
        return newest(videos.values().stream().filter(v -> v.uid.equals(u.id)));
    }

    private int likes(User u) {
        return works(u).stream().mapToInt(v -> v.likes.size()).sum();
    }

    /** 用户点过赞或收藏过的作品，最近的在前 */
    private List<Video> markedBy(User u, Function<Video, Map<String, Long>> marks) {
        return videos.values().stream().filter(v -> marks.apply(v).containsKey(u.id))
                .sorted((x, y) -> Long.compare(marks.apply(y).get(u.id), marks.apply(x).get(u.id))).collect(Collectors.toList());
    }

    /** 我关注的人，最近关注的在前 */
    private List<User> following(User u) {
        return newest(u.follows.keySet().stream().map(users::get));
    }

    /** 关注我的人，最近关注的在前 */
    private List<User> fans(User u) {
        return users.values().stream().filter(x -> x.follows.containsKey(u.id))
                .sorted((x, y) -> Long.compare(y.follows.get(u.id), x.follows.get(u.id))).collect(Collectors.toList());
    }

    private Map<String, Object> userRow(User u, User viewer) {
        return map("user_id", u.id, "user_name", u.name, "user_avat", url(u.avat), "user_sign", u.sign,
                "is_follow", viewer != null && viewer.follows.containsKey(u.id) ? 1 : 0);
    }

    private Map<String, Object> videoRow(Video v, User viewer) {
        User au = users.get(v.uid);
        String me = viewer == null ? "" : viewer.id;
        return map("video_id", v.id, "user_id", au.id, "user_name", au.name, "user_avat", url(au.avat), "vc_id", v.vcId,
                "city", v.city, "video_title", v.title, "video_content", v.content, "video_thumb", url(v.thumb),
                "video_href", url(v.href), "video_album", v.album.stream().map(this::url).collect(Collectors.toList()),
                "is_video", v.href.isEmpty() ? "0" : "1", "video_add_time", TIME.format(Instant.ofEpochMilli(v.time)),
                "video_comments", "" + v.comments.size(), "video_likes", "" + v.likes.size(),
                "video_favors", "" + v.favors.size(), "follow_num", "" + fans(au).size(),
                "is_like", v.likes.containsKey(me) ? "1" : "0", "is_favor", v.favors.containsKey(me) ? "1" : "0",
                "is_follow", viewer != null && viewer.follows.containsKey(au.id) ? "1" : "0");
    }

    /** 私信、群发、系统消息的一行 */
    private Map<String, Object> msgRow(Msg m, User viewer) {
        User u = users.get(m.from);
        return map("msg_id", m.id, "msg_uid", m.from, "msg_content", m.content,
                "msg_add_time", TIME.format(Instant.ofEpochMilli(m.time)), "is_sender", m.from.equals(viewer.id) ? "1" : "0",
                "user_name", u == null ? "系统消息" : u.name, "user_avat", url(u == null ? "pic/system.png" : u.avat));
    }

    /** seed.json 里的一组数据，图片（*_thumb）换成完整地址 */
    private List<JsonObject> seedRows(String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : List.copyOf(o.keySet())) {
                if (k.endsWith("_thumb")) {
                    o.addProperty(k, url(str(o, k)));
                }
            }
            rows.add(o);
        }
        return rows;
    }

    private JsonObject activity(String id) {
        return seedRows("activities").stream().filter(o -> str(o, "acti_id").equals(id)).findFirst().orElse(null);
    }

    /** 活动的参赛作品：该活动分类下的作品，票多的在前 */
    private List<Video> entries(JsonObject act) {
        List<Video> list = videos.values().stream().filter(v -> v.vcId.equals(str(act, "vc_id"))).collect(Collectors.toList());
        list.sort((x, y) -> votesOf(act, y).size() - votesOf(act, x).size());
        return list;
    }

    private Set<String> votesOf(JsonObject act, Video v) {
        return votes.getOrDefault(str(act, "acti_id") + "/" + v.id, new HashSet<>());
    }

    private static long people(List<Video> entries) {
        return entries.stream().map(v -> v.uid).distinct().count();
    }
}
