/*
 * Stand-in for the app's backend: the api, config, banner and fava hosts that DataServer names.
 * It lets the app be run and tested on this machine. One HttpServer on 127.0.0.1 answers every
 * call of shared/server-api.md. State lives in memory and is seeded from stubs/server/seed.json;
 * the picture and apk files beside it are served too. Point the app at url().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** The replacement backend: start(), point the app at url(), stop() when done. */
public class NovelServer {
    /** Folder of seed.json and files/, relative to the working directory (the project root). */
    static final String DIR = "stubs/server";
    static final int SIGN_POINTS = 10;

    /** Version offered by the update check (sz.php jdb and data.json); 1 is the app's own versionCode. */
    public volatile int vo = 1;
    /** Books per page of search and category lists. */
    public volatile int listPage = 20;
    /** Each request's method and target (path and query), as a server's access log keeps them. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Chapter> chapters = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Fava> favas = new ArrayList<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Set<String> phones = new LinkedHashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserid = 1;
    private int nextFavaid = 1;
    private int nextUpload = 1;
    private HttpServer http;
    private ExecutorService executor;

    private NovelServer() {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(DIR, "seed.json").toPath()), UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Book b : seed.books) {
            books.put(b.bid, b);
            for (int i = 0; i < b.chapters.size(); i++) {
                Chapter c = b.chapters.get(i);
                c.book = b;
                c.index = i;
                c.zjid = String.valueOf(Integer.parseInt(b.bid) * 100 + i + 1);
                chapters.put(c.zjid, c);
            }
        }
    }

    /** Loads the seed and listens on 127.0.0.1 on a free port. */
    public static NovelServer start() {
        NovelServer server = new NovelServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "novel-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println("NovelServer on " + start().url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target: "//e/x.php" would parse as a URI with authority "e".
            String target = ex.getRequestURI().toString();
            requests.add(ex.getRequestMethod() + " " + target);
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            byte[] bytes;
            String type;
            if (path.startsWith("/d/file/")) {
                synchronized (this) {
                    bytes = file(path.substring(1));
                }
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                Object answer;
                try {
                    Map<String, byte[]> files = new HashMap<>();
                    Map<String, String> p = params(ex, q < 0 ? null : target.substring(q + 1), files);
                    synchronized (this) {
                        answer = route(path, p.get("enews") == null ? "" : p.get("enews"), p, files);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = fail("服务器错误");
                }
                bytes = answer == null ? null : gson.toJson(answer).getBytes(UTF_8);
                type = "application/json; charset=utf-8";
            }
            if (bytes == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    /** Query string and body (url-encoded or multipart) merged; file parts go to files. */
    private static Map<String, String> params(HttpExchange ex, String query, Map<String, byte[]> files) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(out.toByteArray(), type, p, files);
        } else {
            form(out.toString("UTF-8"), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = header(type, "boundary");
        if (boundary == null) {
            return;
        }
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            String name = head < 0 ? null : header(part.substring(0, head), "name");
            if (name == null) {
                continue;
            }
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            byte[] value = part.substring(head + 4, Math.max(head + 4, end)).getBytes(ISO_8859_1);
            String filename = header(part.substring(0, head), "filename");
            if (filename != null) {
                files.put(name, value);
                p.put(name, filename);
            } else {
                p.put(name, new String(value, UTF_8));
            }
        }
    }

    /** The value of key=value or key="value" in a header line. */
    private static String header(String headers, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(headers);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    private byte[] file(String rel) throws IOException {
        if (uploads.containsKey(rel)) {
            return uploads.get(rel);
        }
        String name = rel.startsWith("d/file/cover/") ? "cover.png"
                : rel.startsWith("d/file/banner/") ? "banner.png" : rel.substring("d/file/".length());
        File f = new File(DIR + "/files", name);
        return name.contains("/") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    private Object route(String path, String enews, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "/e/DoInfo/ecms.php":
                return content(enews, p);
            case "/e/pl/doaction.php":
                return "AddAppPl".equals(enews) ? addComment(p)
                        : "GetPlList".equals(enews) ? commentList(p) : fail("未知操作");
            case "/e/member/doaction.php":
                return "register".equals(enews) ? register(p)
                        : "login".equals(enews) ? login(p) : member(enews, p, files);
            case "/e/extend/newjson/allfava.php":
                return "GetFavaList".equals(enews) ? favourites(p) : fail("未知操作");
            case "/e/extend/json/phoneuser.php":
                return "AddPhoneUser".equals(enews) ? addPhone(p) : fail("未知操作");
            case "/e/extend/json/sz.php":
                return "cp".equals(enews) ? share(map("zt", 1, "text", ""))
                        : "jdb".equals(enews) ? updateInfo() : fail("未知操作");
            case "/e/enews/index.php":
                return "AddFeedback".equals(enews) ? addFeedback(p) : fail("未知操作");
            case "/data.json":
                return map("arr", new int[]{0}, "msg", new String[0], "gg", "",
                        "time", String.valueOf(now()), "info", updateInfo());
            case "/index.json":
                List<Object> banners = new ArrayList<>();
                for (Map<String, String> b : seed.banners) {
                    banners.add(map("title", b.get("title"), "titlepic", abs(b.get("titlepic"))));
                }
                return banners;
            default:
                return null;
        }
    }

    // ---- content: /e/DoInfo/ecms.php ----

    private Object content(String enews, Map<String, String> p) {
        if (seed.hotlists.containsKey(enews)) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (String bid : seed.hotlists.get(enews)) {
                items.add(item(books.get(bid)));
            }
            return list(page(items, p, 10), "暂无推荐");
        }
        switch (enews) {
            case "GetInfo":
                return bookInfo(p);
            case "GetZjList":
                return chapterList(p);
            case "GetZjInfo":
                return chapterText(p);
            case "GetClassList":
                List<Object> classes = new ArrayList<>();
                for (Category c : seed.categories.subList(0, Math.min(7, seed.categories.size()))) {
                    int num = 0;
                    for (Book b : books.values()) {
                        num += b.bclassid.equals(c.bclassid) ? 1 : 0;
                    }
                    classes.add(map("bclassid", c.bclassid, "classname", c.classname, "num", String.valueOf(num)));
                }
                return map("zt", 1, "text", "", "info", map("list", classes));
            case "GetList":
                return p.containsKey("keyword") ? search(p) : classList(p);
            default:
                return fail("未知操作");
        }
    }

    private Object search(Map<String, String> p) {
        String keyword = p.get("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return list(page(new ArrayList<>(), p, 20), "请输入关键字");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Book b : books.values()) {
            if ((b.btitle + "\n" + b.writer + "\n" + b.smalltext).toLowerCase(Locale.ROOT).contains(keyword)) {
                items.add(item(b));
            }
        }
        // No match is a good answer with an empty list, which the app shows as "当前无书籍".
        return map("zt", 1, "text", "", "info", page(items, p, listPage));
    }

    /** type 1 newest (uptime), 2 popular (onclick), 3 finished (status 完结, newest first). */
    private Object classList(Map<String, String> p) {
        String bclassid = p.get("bclassid");
        String type = p.get("type");
        List<Book> found = new ArrayList<>();
        for (Book b : books.values()) {
            if ((bclassid == null || bclassid.isEmpty() || b.bclassid.equals(bclassid))
                    && (!"3".equals(type) || "完结".equals(b.status))) {
                found.add(b);
            }
        }
        Comparator<Book> order = "2".equals(type) ? Comparator.comparingLong(b -> b.onclick)
                : Comparator.comparingLong(b -> b.uptime);
        found.sort(Collections.reverseOrder(order));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Book b : found) {
            items.add(item(b));
        }
        return list(page(items, p, listPage), "当前无书籍");
    }

    private Object bookInfo(Map<String, String> p) {
        Book b = books.get(p.get("bid"));
        if (b == null) {
            return map("zt", 0, "text", "书籍不存在", "info", map("list", new ArrayList<>()));
        }
        Map<String, Object> info = item(b);
        List<Comment> said = comments.containsKey(b.bid) ? comments.get(b.bid) : new ArrayList<>();
        int stars = 0;
        for (Comment c : said) {
            stars += c.star;
        }
        info.put("pjfen", said.isEmpty() ? 0 : Math.round((float) stars / said.size()));
        Fava shelf = findFava(p.get("userid"), 0, b, null);
        info.put("favaid", shelf == null ? 0 : shelf.favaid);
        List<Object> first = new ArrayList<>();
        for (Chapter c : b.chapters.subList(0, Math.min(5, b.chapters.size()))) {
            first.add(chapterItem(c));
        }
        info.put("list", first);
        return map("zt", 1, "text", "", "info", info);
    }

    private Object chapterList(Map<String, String> p) {
        Book b = books.get(p.get("bid"));
        List<Object> list = new ArrayList<>();
        if (b == null) {
            return map("zt", 0, "text", "书籍不存在", "info", map("btitle", "", "list", list));
        }
        for (Chapter c : b.chapters) {
            list.add(chapterItem(c));
        }
        return map("zt", 1, "text", "", "info", map("btitle", b.btitle, "list", list));
    }

    /** info and info.newstext are always there: the app renders newstext without checking zt. */
    private Object chapterText(Map<String, String> p) {
        Chapter c = chapters.get(p.get("zjid"));
        if (c == null) {
            return map("zt", 0, "text", "章节不存在", "info", map("zjid", p.get("zjid") == null ? "" : p.get("zjid"),
                    "zjtitle", "", "fzjid", 0, "newstext", "<p>章节不存在</p>"));
        }
        List<Chapter> all = c.book.chapters;
        StringBuilder html = new StringBuilder();
        for (String para : c.text.split("\n")) {
            html.append("<p>").append(para.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        Fava shelf = findFava(p.get("userid"), 0, c.book, null);
        Fava mark = findFava(p.get("userid"), 1, c.book, c);
        Map<String, Object> info = map("zjid", c.zjid, "zjtitle", c.zjtitle,
                "nzjid", c.index + 1 < all.size() ? all.get(c.index + 1).zjid : "",
                "fzjid", c.index > 0 ? Integer.parseInt(all.get(c.index - 1).zjid) : 0,
                "zjclassid", c.book.bclassid, "bclassid", c.book.bclassid, "bid", c.book.bid,
                "sjfavaid", shelf == null ? "" : String.valueOf(shelf.favaid),
                "sqfavaid", mark == null ? "" : String.valueOf(mark.favaid), "newstext", html.toString());
        return map("zt", 1, "text", "", "info", info);
    }

    // ---- comments: /e/pl/doaction.php ----

    private Object commentList(Map<String, String> p) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (comments.containsKey(p.get("bid"))) {
            for (Comment c : comments.get(p.get("bid"))) {
                items.add(0, map("username", c.user.username, "saytext", c.saytext, "saytime", String.valueOf(c.time),
                        "userpic", abs(c.user.userpic), "star", String.valueOf(c.star)));
            }
        }
        return list(page(items, p, 20), "暂无评论");
    }

    private Object addComment(Map<String, String> p) {
        User u = session(p);
        Book b = books.get(p.get("bid"));
        int star = toInt(p.get("star"), 0);
        String saytext = p.get("saytext") == null ? "" : p.get("saytext").trim();
        if (u == null) {
            return fail("请先登录");
        } else if (b == null) {
            return fail("书籍不存在");
        } else if (star < 1 || star > 5) {
            return fail("请选择评分");
        } else if (saytext.isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (!comments.containsKey(b.bid)) {
            comments.put(b.bid, new ArrayList<>());
        }
        comments.get(b.bid).add(new Comment(u, star, saytext, now()));
        return map("zt", 1, "text", "评论成功");
    }

    // ---- members: /e/member/doaction.php (also the fava host's DelFava) ----

    private Object register(Map<String, String> p) {
        String username = p.get("username") == null ? "" : p.get("username").trim();
        String password = p.get("password") == null ? "" : p.get("password");
        if (username.isEmpty() || password.isEmpty()) {
            return fail("用户名和密码不能为空");
        } else if (!password.equals(p.get("repassword"))) {
            return fail("两次输入的密码不一致");
        } else if (byName(username) != null) {
            return fail("用户名已存在");
        }
        User u = new User();
        u.userid = String.valueOf(nextUserid++);
        u.username = username;
        u.password = password;
        u.truename = p.get("truename") == null || p.get("truename").isEmpty() ? username : p.get("truename");
        u.pid = p.get("pid") == null || p.get("pid").isEmpty() ? "0" : p.get("pid");
        users.put(u.userid, u);
        return map("zt", 1, "text", "注册成功");
    }

    private Object login(Map<String, String> p) {
        User u = byName(p.get("username") == null ? "" : p.get("username").trim());
        if (u == null || !u.password.equals(p.get("password"))) {
            return fail("用户名或密码错误");
        }
        String rnd = String.format("%016x%016x", random.nextLong(), random.nextLong());
        u.rnds.add(rnd);
        return map("zt", 1, "text", "登录成功", "info", map("userid", u.userid, "username", u.username,
                "truename", u.truename, "rnd", rnd, "groupname", "普通会员", "userpic", abs(u.userpic),
                "pid", u.pid, "integral", u.integral));
    }

    /** Calls that need the session userid + username + rnd. */
    private Object member(String enews, Map<String, String> p, Map<String, byte[]> files) {
        User u = session(p);
        if (u == null) {
            return fail("请先登录");
        }
        switch (enews) {
            case "exit":
                u.rnds.remove(p.get("rnd"));
                return map("zt", 1, "text", "退出成功");
            case "DoSign":
                String today = LocalDate.now().toString();
                if (today.equals(u.signday)) {
                    return fail("今天已经签到过了");
                }
                u.signday = today;
                u.integral += SIGN_POINTS;
                return map("zt", 1, "text", "签到成功，积分+" + SIGN_POINTS, "info", map("integral", u.integral));
            case "EditInfo":
                if (p.containsKey("truename")) {
                    u.truename = p.get("truename");
                }
                if (p.containsKey("saytext")) {
                    u.saytext = p.get("saytext");
                }
                if (files.containsKey("userpic")) {
                    String ext = p.get("userpic").replaceAll("^.*\\.", "").toLowerCase(Locale.ROOT);
                    u.userpic = "d/file/userpic/" + u.userid + "_" + nextUpload++ + "."
                            + (ext.matches("[a-z0-9]{1,5}") ? ext : "png");
                    uploads.put(u.userpic, files.get("userpic"));
                }
                return map("zt", 1, "text", "修改成功", "info",
                        map("truename", u.truename, "saytext", u.saytext, "userpic", abs(u.userpic)));
            case "EditSafeInfo":
                String password = p.get("password") == null ? "" : p.get("password");
                if (!u.password.equals(p.get("oldpassword"))) {
                    return fail("原密码错误");
                } else if (password.isEmpty() || !password.equals(p.get("repassword"))) {
                    return fail("两次输入的新密码不一致");
                }
                u.password = password;
                return map("zt", 1, "text", "密码修改成功");
            case "AddFava":
                return addFava(u, "1".equals(p.get("cid")) ? 1 : 0, p);
            case "GetFavaList":
                return favaList(u, "1".equals(p.get("cid")) ? 1 : 0, p);
            case "DelFava":
                for (Fava f : favas) {
                    if (f.user == u && String.valueOf(f.favaid).equals(p.get("favaid"))
                            && (p.get("cid") == null || String.valueOf(f.cid).equals(p.get("cid")))) {
                        favas.remove(f);
                        return map("zt", 1, "text", "删除成功");
                    }
                }
                return fail("记录不存在");
            default:
                return fail("未知操作");
        }
    }

    /** cid 0: a book on the bookshelf; cid 1: a bookmark of one chapter. */
    private Object addFava(User u, int cid, Map<String, String> p) {
        Book b = books.get(p.get("bid"));
        Chapter c = cid == 1 ? chapters.get(p.get("zjid")) : null;
        if (b == null) {
            return fail("书籍不存在");
        } else if (cid == 1 && (c == null || c.book != b)) {
            return fail("章节不存在");
        } else if (findFava(u.userid, cid, b, c) != null) {
            return fail(cid == 1 ? "书签已存在" : "本书已在书架中");
        }
        favas.add(new Fava(nextFavaid++, u, cid, b, c, now()));
        return map("zt", 1, "text", cid == 1 ? "添加书签成功" : "加入书架成功");
    }

    /** Newest first; the bookshelf comes whole, bookmarks 20 a page (no bookmarks: no info). */
    private Object favaList(User u, int cid, Map<String, String> p) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Fava f : favas) {
            if (f.user == u && f.cid == cid) {
                Map<String, Object> item = item(f.book);
                item.put("favaid", String.valueOf(f.favaid));
                item.put("favatime", String.valueOf(f.time));
                item.put("rate", "共" + f.book.chapters.size() + "章");
                if (f.chapter != null) {
                    item.putAll(chapterItem(f.chapter));
                }
                items.add(0, item);
            }
        }
        if (cid == 1 && items.isEmpty()) {
            return map("zt", 1, "text", "暂无书签");
        }
        return map("zt", 1, "text", "", "info", page(items, p, cid == 1 ? 20 : Math.max(1, items.size())));
    }

    /** The fava host's list: the user's bookshelf books as favourites, 10 a page. */
    private Object favourites(Map<String, String> p) {
        User u = users.get(p.get("userid"));
        if (u == null) {
            return fail("请先登录");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Fava f : favas) {
            if (f.user == u && f.cid == 0) {
                items.add(0, map("title", f.book.btitle, "titlepic", abs("d/file/cover/" + f.book.bid + ".png"),
                        "classid", f.book.bclassid, "sid", f.book.bid, "favaid", String.valueOf(f.favaid),
                        "newstime", format.format(new Date(f.time * 1000))));
            }
        }
        return map("zt", 1, "text", "", "info", page(items, p, 10));
    }

    // ---- other hosts' calls ----

    private Object addPhone(Map<String, String> p) {
        String phoneid = p.get("phoneid");
        if (phoneid == null || phoneid.isEmpty()) {
            return fail("缺少设备号");
        }
        return map("zt", 1, "text", phones.add(phoneid) ? "记录成功" : "设备已记录");
    }

    private Object addFeedback(Map<String, String> p) {
        User u = session(p);
        String mycall = p.get("mycall") == null ? "" : p.get("mycall").trim();
        String saytext = p.get("saytext") == null ? "" : p.get("saytext").trim();
        if (u == null) {
            return fail("请先登录");
        } else if (mycall.isEmpty() || saytext.isEmpty()) {
            return fail("联系方式和反馈内容不能为空");
        }
        feedback.add(map("userid", u.userid, "bid", p.get("bid"), "mycall", mycall, "saytext", saytext, "time", now()));
        return map("zt", 1, "text", "反馈成功，感谢您的意见！");
    }

    private Map<String, Object> share(Map<String, Object> m) {
        m.put("sharetext", seed.share.get("sharetext"));
        m.put("sharelink", seed.share.get("sharelink"));
        m.put("qrcode", abs("d/file/qrcode.png"));
        return m;
    }

    /** The UpdateInfo of sz.php jdb and of data.json. */
    private Map<String, Object> updateInfo() {
        return share(map("zt", 1, "text", "", "vo", vo, "feature", seed.update.get("feature"),
                "apkfile", abs("d/file/goodnovels.apk"), "url", seed.share.get("sharelink")));
    }

    // ---- helpers ----

    private User session(Map<String, String> p) {
        User u = users.get(p.get("userid"));
        return u != null && u.username.equals(p.get("username")) && u.rnds.contains(p.get("rnd")) ? u : null;
    }

    private User byName(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    private Fava findFava(String userid, int cid, Book b, Chapter c) {
        for (Fava f : favas) {
            if (f.user.userid.equals(userid) && f.cid == cid && f.book == b && f.chapter == c) {
                return f;
            }
        }
        return null;
    }

    /** A book as the list beans (BookCase, TypeList) read it. */
    private Map<String, Object> item(Book b) {
        String classname = "";
        for (Category c : seed.categories) {
            classname = c.bclassid.equals(b.bclassid) ? c.classname : classname;
        }
        return map("bid", b.bid, "bclassid", b.bclassid, "btitle", b.btitle, "titlepic", abs("d/file/cover/" + b.bid + ".png"),
                "writer", b.writer, "smalltext", b.smalltext, "status", b.status, "classname", classname,
                "onclick", String.valueOf(b.onclick), "number", b.number, "uptime", String.valueOf(b.uptime),
                "uptext", b.chapters.isEmpty() ? "" : b.chapters.get(b.chapters.size() - 1).zjtitle);
    }

    private static Map<String, Object> chapterItem(Chapter c) {
        return map("zjid", c.zjid, "zjclassid", c.book.bclassid, "zjtitle", c.zjtitle);
    }

    /** One page of items: info {num: total as digits, pagenum: page size, list}. */
    private static Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> p, int size) {
        int from = Math.min(items.size(), (Math.max(1, toInt(p.get("page"), 1)) - 1) * size);
        return map("num", String.valueOf(items.size()), "pagenum", size,
                "list", new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
    }

    /** zt 1 with the page, or zt 0 with the empty-list message when nothing matched at all. */
    private static Map<String, Object> list(Map<String, Object> info, String empty) {
        boolean none = "0".equals(info.get("num"));
        return map("zt", none ? 0 : 1, "text", none ? empty : "", "info", info);
    }

    private String abs(String rel) {
        return rel == null || rel.isEmpty() ? "" : url() + "/" + rel;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> fail(String text) {
        return map("zt", 0, "text", text);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    // ---- data ----

    /** seed.json */
    static class Seed {
        List<Category> categories;
        List<Book> books;
        Map<String, List<String>> hotlists;
        List<Map<String, String>> banners;
        Map<String, String> share;
        Map<String, String> update;
    }

    static class Category {
        String bclassid;
        String classname;
    }

    static class Book {
        String bid;
        String bclassid;
        String btitle;
        String writer;
        String status;
        String number;
        String smalltext;
        long onclick;
        long uptime;
        List<Chapter> chapters;
    }

    /** zjid is the book's bid * 100 + the chapter's number; zjclassid is the book's bclassid. */
    static class Chapter {
        String zjtitle;
        String text;
        transient String zjid;
        transient Book book;
        transient int index;
    }

    static class User {
        String userid;
        String username;
        String password;
        String truename;
        String saytext = "";
        String userpic = "";
        String pid;
        int integral;
        String signday;
        final Set<String> rnds = new HashSet<>();
    }

    /** An entry of the shared favaid space: cid 0 a shelf book, cid 1 a bookmark (chapter set). */
    static class Fava {
        final int favaid;
        final User user;
        final int cid;
        final Book book;
        final Chapter chapter;
        final long time;

        Fava(int favaid, User user, int cid, Book book, Chapter chapter, long time) {
            this.favaid = favaid;
            this.user = user;
            this.cid = cid;
            this.book = book;
            this.chapter = chapter;
            this.time = time;
        }
    }

    static class Comment {
        final User user;
        final int star;
        final String saytext;
        final long time;

        Comment(User user, int star, String saytext, long time) {
            this.user = user;
            this.star = star;
            this.saytext = saytext;
            this.time = time;
        }
    }
}
