/*
 * A stand-in for the app's backend, not part of the app: the /qmAPP/ API that BackendServer serves.
 * The catalogue comes from data.json; what users write (profiles, addresses, trial applications,
 * reviews, post comments, likes, follows, skin-test results) is kept here in memory. Every answer
 * is computed from that state and the request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Reader;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Api {

    static final int PAGE_SIZE = 10;
    static final long DAY = 86400000L;
    /** The two sides of the four skin-test dimensions (side 0 first), as names and as letters. */
    static final String[][] SIDES = {{"干性", "油性"}, {"敏感", "耐受"}, {"色素", "非色素"}, {"易皱纹", "紧致"}};
    static final String[][] LETTERS = {{"D", "O"}, {"S", "R"}, {"P", "N"}, {"W", "T"}};

    /** A refusal, answered as {"statusCode": code, "message": message}. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: "VERB path" with a numeric path segment written as {id}, the params and the caller. */
    static final class Call {
        String route, token;
        long id;
        Map<String, List<String>> params;
        User user;

        String text(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(text(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long id(String key) {
            try {
                return Long.parseLong(text(key));
            } catch (NumberFormatException e) {
                throw new Refusal("400", "参数错误: " + key);
            }
        }

        User user() {
            if (user == null) throw new Refusal("401", "请先登录");
            return user;
        }
    }

    static class User {
        long id;
        String phone, nickname, headImgUrl, introduce = "", birthday, phoneType;
        int gender, age = -1, skin;
        boolean master, fresh;
        List<Integer> labels = new ArrayList<>(), skinIds = new ArrayList<>();
        List<String> brandIdList = new ArrayList<>();
        Set<Long> follows = new LinkedHashSet<>();
    }

    static class Item { long id; int cat, price; String name, brand, spec; List<Integer> eff, ing; }
    static class Trial { long id, item; int qty, days; Date end; }
    static class Post { long id, author; String title; List<Integer> labels; int read, video, days; List<JsonElement> blocks; Date time; Set<Long> favs = new LinkedHashSet<>(); }
    static class Comment { long id, item, user; int star, days; String text; Date time; }
    static class PostComment { long id, post, user; int days; String text; Date time; }
    static class Address { long id, user; String userName, phone, province, city, district, detail, zip; }
    static class Application { long id, user, trial; int status, days; String reason, userName, phone, address; Date time; }
    static class Skin { int code, side, type; String desc; }
    static class SkinTest { int easy, all; List<Integer> codes; }

    static class Data {
        List<String> labels, ingredients, cautions;
        Map<Integer, String> effects;
        List<Skin> skins;
        List<SkinTest> skinTests;
        List<User> users;
        List<Item> items;
        List<Comment> comments;
        List<Trial> trials;
        List<Address> addresses;
        List<Application> applications;
        List<Post> posts;
        List<PostComment> postComments;
        Map<Long, List<Long>> favs;
        Map<String, JsonArray> banners;
    }

    final String base;
    final Data d;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Item> items = new LinkedHashMap<>();
    final Map<Long, Trial> trials = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Random random = new Random();
    long nextId = 1000;

    Api(String base, Reader data) {
        this.base = base;
        d = new Gson().fromJson(data, Data.class);
        long now = System.currentTimeMillis();
        for (User u : d.users) {
            u.headImgUrl = base + "/img/user/" + u.id + ".png";
            users.put(u.id, u);
        }
        for (Item i : d.items) items.put(i.id, i);
        for (Trial t : d.trials) {
            t.end = new Date(now + t.days * DAY);
            trials.put(t.id, t);
        }
        for (Post p : d.posts) {
            p.time = new Date(now - p.days * DAY - p.id * 3600000L);
            p.favs.addAll(d.favs.getOrDefault(p.id, List.of()));
            posts.put(p.id, p);
        }
        for (Comment c : d.comments) {
            c.id = nextId++;
            c.time = new Date(now - c.days * DAY - c.id % 60 * 60000L);
        }
        for (PostComment c : d.postComments) {
            c.id = nextId++;
            c.time = new Date(now - c.days * DAY - c.id % 60 * 60000L);
        }
        for (Address a : d.addresses) a.id = nextId++;
        for (Application a : d.applications) {
            a.id = nextId++;
            a.time = new Date(now - a.days * DAY);
            d.addresses.stream().filter(x -> x.user == a.user).findFirst().ifPresent(x -> fillFrom(a, x));
        }
    }

    Object handle(Call c) {
        switch (c.route) {
            // 用户
            case "POST validationCode/sendCode": return sendCode(c.text("phone"));
            case "POST users/registerAndLogin": return registerAndLogin(c);
            case "POST users": return completeProfile(c);
            case "PUT users/changeUserInfo": return changeUserInfo(c);
            case "GET users/getUserInfo": return map("user", userInfo(c.user()));
            case "GET uploadedTokens/qingmei": return uploadToken();
            // 收货地址
            case "GET addresses": return addressesOf(c.user()).map(this::addressVO).collect(Collectors.toList());
            case "POST addresses": return addAddress(c);
            case "PUT addresses/{id}": fill(ownAddress(c), c); return true;
            case "DELETE addresses/{id}": return d.addresses.remove(ownAddress(c));
            // 试用
            case "GET trial/getTrialItemList": return page(c, trials.values().stream()
                    .filter(t -> trialStatus(t) == c.num("type", 1)).sorted(Comparator.comparing(t -> t.end)).map(this::trialSummary));
            case "GET trialItems/{id}": return trialItemVO(trial(c.id));
            case "GET trialApplications/trialItemIds/{id}": return liveApplication(c.user(), trial(c.id)) == null;
            case "POST trialApplications": return apply(c);
            case "GET trialApplications": return myApplications(c);
            case "GET trialApplications/{id}": return applicationDetail(ownApplication(c));
            case "DELETE trialApplications/{id}": return cancel(ownApplication(c));
            // 商品
            case "GET items/getItemListByCategoryId": return page(c, d.items.stream().filter(i -> i.cat == c.num("categoryId", 0)).map(this::itemVO));
            case "GET items/getItemListByName":
                if (c.text("name").isEmpty()) throw new Refusal("400", "请输入产品名称");
                return page(c, d.items.stream().filter(i -> (i.brand + i.name).contains(c.text("name"))).map(this::itemVO));
            case "GET items/getItemDetail": return productDetail(item(c.id("itemId")));
            case "GET items/getItemComponent": return item(c.id("itemId")).ing.stream().map(d.ingredients::get).collect(Collectors.toList());
            case "GET rankings/{id}": return ranking(i -> i.cat == c.id);
            case "GET effectRanking/getItems": return ranking(i -> i.eff.contains(c.num("effectId", 0)));
            case "GET comments": return itemComments(c);
            case "POST comments": return addComment(c);
            // 横幅
            case "GET banner/getRankBannerList": return banners("rank", d.banners.get("rank").size());
            case "GET banner/getPostBannerList": return banners("post", d.banners.get("post").size());
            case "GET banner/getPersonalityRankingList": return page(c, banners("personality", d.banners.get("personality").size()).stream());
            // 帖子
            case "GET post/postRecommendList": return page(c, posts.values().stream()
                    .sorted(Comparator.comparingInt((Post p) -> -p.read)).map(p -> postVO(p, c.user)));
            case "GET post/postFollowList": return page(c, newest(posts.values().stream()
                    .filter(p -> c.user().follows.contains(p.author))).map(p -> postVO(p, c.user)));
            case "POST post/doFav": return doFav(c);
            case "GET post/postDetail": return postDetail(post(c.id("postId")), c.user);
            case "GET postComment/getPostCommentList": return page(c, postComments(post(c.id("postId"))).map(this::postCommentVO));
            case "POST postComment/addPostComment": return addPostComment(c);
            // 达人
            case "GET master/getAllMasterAndPostAndVideo": return mastersPostsVideos(c, x -> true);
            case "GET master/getMasterAndPostAndVideo": return mastersPostsVideos(c, labels -> labels.contains(c.num("labelId", 0)));
            case "POST master/followMaster": return followMaster(c);
            case "GET master/getFollowMasters": return page(c, c.user().follows.stream().map(this::master).map(m -> masterVO(m, c.user)));
            case "GET master/getMasterInfo": return masterInfo(master(c.id("masterUserId")), c.user);
            case "GET master/getMasterPost": return page(c, postsOf(master(c.id("masterUserId"))).map(p -> postVO(p, c.user)));
            // 肤质测试
            case "GET skinTest/getSkinDesc": return skinDesc(c.num("skinTestType", 0), c.num("testType", 0), c.num("score", 0));
            case "POST skinTest/commitSkinTestResult": return commitSkin(c);
            case "GET skinTest/getSkinCombinationDesc": return skinCombination(c.user());
            case "GET skinTest/getSameskinFavItemList": return sameSkinFavourites(c.user());
            default: throw new Refusal("404", "没有这个接口: " + c.route);
        }
    }

    // ---- 用户 ----

    /** Stands in for the SMS gateway: makes a code for the phone and logs it. */
    boolean sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) return false;
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return true;
    }

    Object registerAndLogin(Call c) {
        String phone = c.text("phone");
        if (!c.text("code").equals(codes.get(phone))) return map("checkcode", false);
        codes.remove(phone);
        User u = users.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.phone = phone;
            u.nickname = "用户" + phone.substring(phone.length() - 4);
            u.headImgUrl = base + "/img/user/default.png";
            u.fresh = true;
            users.put(u.id, u);
        }
        u.phoneType = c.text("phone_type");
        return map("checkcode", true, "isNewUser", u.fresh, "user", userInfo(u), "token", newToken(u));
    }

    /** POST users: a new user's profile (LoginModel), for the caller or else for the phone sent. */
    Object completeProfile(Call c) {
        User u = c.user != null ? c.user : users.values().stream()
                .filter(x -> x.phone.equals(c.text("phone"))).findFirst().orElseThrow(() -> new Refusal("401", "请先登录"));
        if (!c.text("nickname").isEmpty()) u.nickname = c.text("nickname");
        u.gender = c.num("gender", u.gender);
        u.skin = c.num("skin", u.skin);
        if (!c.text("birthday").isEmpty()) setBirthday(u, c.text("birthday"));
        if (!c.text("head_image_url").isEmpty()) u.headImgUrl = imageUrl(c.text("head_image_url"));
        List<String> brands = brandIds(c);
        if (!brands.isEmpty()) u.brandIdList = brands;
        if (!c.text("phone_type").isEmpty()) u.phoneType = c.text("phone_type");
        u.fresh = false;
        return map("user", userInfo(u), "token", c.user != null ? c.token : newToken(u));
    }

    /** The brand ids sent as "brand_id_list" ("1,2,3" or a list). */
    List<String> brandIds(Call c) {
        return c.params.entrySet().stream().filter(e -> e.getKey().startsWith("brand_id_list"))
                .flatMap(e -> e.getValue().stream()).flatMap(v -> Arrays.stream(v.split("[\\s,\\[\\]\"]+")))
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /** Changes the one field sent (nickname, gender, birthday, head_image_url or brand_id_list); answers the user. */
    Object changeUserInfo(Call c) {
        User u = c.user();
        if (c.has("nickname")) {
            if (c.text("nickname").isEmpty()) throw new Refusal("400", "昵称不能为空");
            u.nickname = c.text("nickname");
        } else if (c.has("gender")) {
            u.gender = c.num("gender", u.gender);
        } else if (c.has("birthday")) {
            setBirthday(u, c.text("birthday"));
        } else if (c.has("head_image_url")) {
            u.headImgUrl = imageUrl(c.text("head_image_url"));
        } else if (c.has("brand_id_list")) {
            u.brandIdList = brandIds(c);
        } else {
            throw new Refusal("400", "没有要修改的资料");
        }
        return userInfo(u);
    }

    void setBirthday(User u, String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(text);
        if (!m.find()) throw new Refusal("400", "生日格式错误");
        LocalDate day = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        u.birthday = day.toString();
        u.age = java.time.Period.between(day, LocalDate.now()).getYears();
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** The user named by the Authorization header's token:userId, or null. */
    User userFor(String token, String userId) {
        Long id = tokens.get(token);
        return id != null && id.toString().equals(userId) ? users.get(id) : null;
    }

    String uploadToken() {
        String token = "up-" + UUID.randomUUID();
        uploadTokens.add(token);
        return token;
    }

    String imageUrl(String keyOrUrl) {
        return keyOrUrl.startsWith("http") ? keyOrUrl : base + "/img/" + keyOrUrl;
    }

    Map<String, Object> userInfo(User u) {
        return map("userId", u.id, "nickname", u.nickname, "phone", u.phone, "gender", u.gender, "age", u.age,
                "headImgUrl", u.headImgUrl, "brandIdList", u.brandIdList, "master", u.master, "skinInfo", skinInfo(u));
    }

    Map<String, Object> userVO(User u) {
        return map("userId", u.id, "nickname", u.nickname, "headImgUrl", u.headImgUrl, "master", u.master);
    }

    // ---- 收货地址 ----

    Stream<Address> addressesOf(User u) {
        return d.addresses.stream().filter(a -> a.user == u.id);
    }

    Address ownAddress(Call c) {
        return addressesOf(c.user()).filter(a -> a.id == c.id).findFirst().orElseThrow(() -> new Refusal("404", "地址不存在"));
    }

    Object addAddress(Call c) {
        Address a = new Address();
        a.id = nextId++;
        a.user = c.user().id;
        fill(a, c);
        d.addresses.add(a);
        return addressVO(a);
    }

    void fill(Address a, Call c) {
        a.userName = c.text("user_name");
        a.phone = c.text("phone");
        a.province = c.text("province");
        a.city = c.text("city");
        a.district = c.text("district");
        a.detail = c.text("detail_address");
        a.zip = c.text("zip_code");
    }

    Map<String, Object> addressVO(Address a) {
        return map("addressId", a.id, "userName", a.userName, "phone", a.phone, "province", a.province,
                "city", a.city, "district", a.district, "detailAddress", a.detail, "zipCode", a.zip);
    }

    // ---- 试用 ----

    Trial trial(long id) {
        Trial t = trials.get(id);
        if (t == null) throw new Refusal("404", "试用不存在");
        return t;
    }

    /** 1 while applications are open, 3 once the apply date has passed. */
    int trialStatus(Trial t) {
        return t.end.after(new Date()) ? 1 : 3;
    }

    static String surplusTime(Date end) {
        long ms = end.getTime() - System.currentTimeMillis();
        return ms <= 0 ? "已结束" : ms / DAY + "天" + ms % DAY / 3600000 + "小时";
    }

    long applicationCount(Trial t) {
        return d.applications.stream().filter(a -> a.trial == t.id && a.status != 5).count();
    }

    Map<String, Object> trialSummary(Trial t) {
        Item i = items.get(t.item);
        return map("trialItemId", t.id, "name", i.brand + i.name, "imgUrl", base + "/img/trial/" + t.id + ".png",
                "quantity", t.qty, "applicationCount", applicationCount(t), "surplusTime", surplusTime(t.end));
    }

    Map<String, Object> trialItemVO(Trial t) {
        Item i = items.get(t.item);
        Map<String, Object> m = trialSummary(t);
        m.putAll(map("specification", i.spec, "price", i.price, "brandName", i.brand, "status", trialStatus(t),
                "applyEndTime", t.end, "description", description(i),
                "explanation", "共" + t.qty + "份, " + String.format("%tF", t.end) + "截止申请, 审核通过后免费寄出, 试用后请写下你的心得。"));
        return m;
    }

    Application liveApplication(User u, Trial t) {
        return d.applications.stream().filter(a -> a.user == u.id && a.trial == t.id && a.status != 5).findFirst().orElse(null);
    }

    Object apply(Call c) {
        User u = c.user();
        Trial t = trial(c.id("trial_item_id"));
        if (trialStatus(t) != 1) throw new Refusal("400", "本试用活动已经结束");
        if (liveApplication(u, t) != null) throw new Refusal("400", "你已经申请了该试用");
        Address address = addressesOf(u).filter(a -> a.id == c.id("address_id")).findFirst()
                .orElseThrow(() -> new Refusal("404", "地址不存在"));
        Application a = new Application();
        a.id = nextId++;
        a.user = u.id;
        a.trial = t.id;
        a.status = 1;
        a.time = new Date();
        a.reason = c.text("reason");
        fillFrom(a, address);
        d.applications.add(a);
        return a.id;
    }

    static void fillFrom(Application a, Address x) {
        a.userName = x.userName;
        a.phone = x.phone;
        a.address = x.province + x.city + x.district + x.detail;
    }

    /** type 1: pending; 2: approved or finished; 3: failed or cancelled (TrialApplicationViewType). */
    Object myApplications(Call c) {
        int type = c.num("type", 1);
        List<Integer> statuses = type == 1 ? List.of(1) : type == 2 ? List.of(2, 3) : List.of(4, 5);
        User u = c.user();
        return page(c, d.applications.stream().filter(a -> a.user == u.id && statuses.contains(a.status))
                .sorted(Comparator.comparing((Application a) -> a.time).reversed()).map(a -> {
                    Trial t = trials.get(a.trial);
                    Item i = items.get(t.item);
                    return map("trialApplicationId", a.id, "trialItemId", t.id, "trialItemName", i.brand + i.name,
                            "imgUrl", base + "/img/trial/" + t.id + ".png", "surplusTime", surplusTime(t.end), "status", a.status);
                }));
    }

    Application ownApplication(Call c) {
        User u = c.user();
        return d.applications.stream().filter(a -> a.id == c.id && a.user == u.id).findFirst()
                .orElseThrow(() -> new Refusal("404", "申请不存在"));
    }

    Object applicationDetail(Application a) {
        Trial t = trials.get(a.trial);
        return map("trialItemInfo", trialItemVO(t), "trialApplyInfo", map("trialApplicationId", a.id, "status", a.status,
                "creationTime", a.time, "surplusTime", surplusTime(t.end), "userName", a.userName, "phone", a.phone, "address", a.address));
    }

    Object cancel(Application a) {
        if (a.status != 1) throw new Refusal("400", "只能取消待审核的申请");
        a.status = 5;
        return true;
    }

    // ---- 商品与评论 ----

    Item item(long id) {
        Item i = items.get(id);
        if (i == null) throw new Refusal("404", "商品不存在");
        return i;
    }

    Stream<Comment> commentsOf(Item i) {
        return d.comments.stream().filter(c -> c.item == i.id).sorted(Comparator.comparing((Comment c) -> c.time).reversed());
    }

    float averageStar(Item i) {
        return (float) Math.round(commentsOf(i).mapToInt(c -> c.star).average().orElse(0) * 10) / 10;
    }

    Map<String, Object> itemVO(Item i) {
        return map("itemId", i.id, "itemName", i.name, "itemImgUrl", base + "/img/item/" + i.id + ".png", "itemPrice", i.price,
                "commentQuantity", commentsOf(i).count(), "averageStar", averageStar(i));
    }

    String description(Item i) {
        String effects = i.eff.stream().map(d.effects::get).collect(Collectors.joining("、"));
        return i.brand + i.name + ", 规格" + i.spec + (effects.isEmpty() ? "。" : ", 主打" + effects + "。");
    }

    /** The items that pass, best rated first, then the most reviewed. */
    List<Object> ranking(Predicate<Item> filter) {
        return d.items.stream().filter(filter)
                .sorted(Comparator.comparingDouble((Item i) -> -averageStar(i)).thenComparingLong(i -> -commentsOf(i).count()))
                .map(this::itemVO).collect(Collectors.toList());
    }

    Object productDetail(Item i) {
        Map<String, Object> m = itemVO(i);
        List<String> ingredients = i.ing.stream().map(d.ingredients::get).collect(Collectors.toList());
        // 肤质图: for each dimension, how many reviewers are on either side
        List<User> reviewers = commentsOf(i).map(c -> users.get(c.user)).distinct().filter(u -> u.skinIds.size() == 4).collect(Collectors.toList());
        List<Object> chart = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            int dim = k;
            long first = reviewers.stream().filter(u -> skin(u.skinIds.get(dim)).side == 0).count();
            chart.add(map("values", List.of(first, reviewers.size() - first), "names", List.of(SIDES[k][0], SIDES[k][1])));
        }
        m.putAll(map("specification", i.spec, "description", description(i), "productComponentNum", ingredients.size(),
                "cautionNameList", ingredients.stream().filter(d.cautions::contains).collect(Collectors.toList()),
                "skinChartVO", map("skin", chart),
                "commentVOList", commentsOf(i).filter(c -> !users.get(c.user).master).limit(5).map(this::commentVO).collect(Collectors.toList()),
                "masterCommentVOList", commentsOf(i).filter(c -> users.get(c.user).master).limit(5).map(this::commentVO).collect(Collectors.toList())));
        return m;
    }

    /** type 1: users' reviews, 2: experts' reviews. */
    Object itemComments(Call c) {
        boolean masters = c.num("type", 1) == 2;
        return page(c, commentsOf(item(c.id("item_id"))).filter(x -> users.get(x.user).master == masters).map(this::commentVO));
    }

    Object addComment(Call c) {
        Comment x = new Comment();
        x.user = c.user().id;
        x.item = item(c.id("item_id")).id;
        x.text = c.text("content");
        if (x.text.isEmpty()) throw new Refusal("400", "评论内容不能为空");
        x.star = Math.max(1, Math.min(5, c.num("recommendation_star", 5)));
        x.id = nextId++;
        x.time = new Date();
        d.comments.add(x);
        return commentVO(x);
    }

    Map<String, Object> commentVO(Comment c) {
        User u = users.get(c.user);
        return map("content", c.text, "recommendationStar", c.star, "creationTime", c.time, "userInfo", map("nickName", u.nickname,
                "headImgUrl", u.headImgUrl, "master", u.master, "skinType", u.skinIds.stream().map(s -> skin(s).type).collect(Collectors.toList())));
    }

    // ---- 横幅与页面 ----

    List<Object> banners(String kind, int count) {
        List<Object> list = new ArrayList<>();
        for (int n = 0; n < count; n++) {
            JsonElement e = d.banners.get(kind).get(n);
            String title = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsString() : e.getAsString();
            String link = e.isJsonArray() ? "/page/post/" + e.getAsJsonArray().get(1).getAsLong() : "/page/" + kind + "/" + n;
            list.add(map("title", title, "imgUrl", base + "/img/banner/" + kind + n + ".png", "linkUrl", base + link));
        }
        return list;
    }

    /** The HTML of a page that a banner links to: a post, or a ranking of the best rated items. */
    String page(String path) {
        String[] s = path.split("/");
        if (s.length != 2 || !s[1].matches("\\d+")) return null;
        int n = Integer.parseInt(s[1]);
        StringBuilder body = new StringBuilder();
        String title;
        if (s[0].equals("post") && posts.containsKey((long) n)) {
            Post p = posts.get((long) n);
            title = p.title;
            p.blocks.stream().filter(JsonElement::isJsonPrimitive).forEach(b -> body.append("<p>").append(b.getAsString()).append("</p>"));
        } else if (d.banners.containsKey(s[0]) && !s[0].equals("post") && n < d.banners.get(s[0]).size()) {
            title = d.banners.get(s[0]).get(n).getAsString();
            body.append("<ol>");
            ranking(i -> true).stream().limit(5).forEach(i -> body.append("<li>").append(((Map<?, ?>) i).get("itemName")).append("</li>"));
            body.append("</ol>");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---- 帖子 ----

    Post post(long id) {
        Post p = posts.get(id);
        if (p == null) throw new Refusal("404", "帖子不存在");
        return p;
    }

    static Stream<Post> newest(Stream<Post> posts) {
        return posts.sorted(Comparator.comparing((Post p) -> p.time).reversed());
    }

    Stream<Post> postsOf(User author) {
        return newest(posts.values().stream().filter(p -> p.author == author.id));
    }

    Map<String, Object> postVO(Post p, User viewer) {
        return map("postId", p.id, "title", p.title, "type", p.video > 0 ? 2 : 1,
                "videoTime", p.video > 0 ? String.format("%d:%02d", p.video / 60, p.video % 60) : null,
                "bannerImgUrl", base + "/img/post/" + p.id + ".png", "author", userVO(users.get(p.author)),
                "labels", p.labels.stream().map(l -> d.labels.get(l - 1)).collect(Collectors.toList()),
                "favUsers", p.favs.stream().map(users::get).map(this::userVO).collect(Collectors.toList()),
                "favNum", p.favs.size(), "doFav", viewer != null && p.favs.contains(viewer.id),
                "readNum", p.read, "commentNum", postComments(p).count());
    }

    /** A read of the post: counts one more read. */
    Object postDetail(Post p, User viewer) {
        p.read++;
        Map<String, Object> m = postVO(p, viewer);
        List<Object> blocks = new ArrayList<>();
        for (JsonElement b : p.blocks) {
            blocks.add(b.isJsonArray() ? map("type", 2, "content", base + "/img/post/" + p.id + "-" + blocks.size() + ".png",
                    "width", b.getAsJsonArray().get(0).getAsInt(), "height", b.getAsJsonArray().get(1).getAsInt())
                    : map("type", 1, "content", b.getAsString()));
        }
        m.putAll(map("creationTime", p.time, "postContentInfos", blocks,
                "comments", postComments(p).limit(5).map(this::postCommentVO).collect(Collectors.toList()),
                "followMaster", viewer != null && viewer.follows.contains(p.author),
                "videoUrl", p.video > 0 ? base + "/video/" + p.id + ".mp4" : null));
        return m;
    }

    Object doFav(Call c) {
        User u = c.user();
        Post p = post(c.id("postId"));
        if ("true".equals(c.text("status"))) p.favs.add(u.id);
        else p.favs.remove(u.id);
        return p.favs.size();
    }

    Stream<PostComment> postComments(Post p) {
        return d.postComments.stream().filter(c -> c.post == p.id).sorted(Comparator.comparing((PostComment c) -> c.time).reversed());
    }

    Object addPostComment(Call c) {
        PostComment x = new PostComment();
        x.user = c.user().id;
        x.post = post(c.id("postId")).id;
        x.text = c.text("content");
        if (x.text.isEmpty()) throw new Refusal("400", "评论内容不能为空");
        x.id = nextId++;
        x.time = new Date();
        d.postComments.add(x);
        return postCommentVO(x);
    }

    Map<String, Object> postCommentVO(PostComment c) {
        return map("user", userVO(users.get(c.user)), "content", c.text, "creationTime", c.time);
    }

    // ---- 达人 ----

    User master(long id) {
        User u = users.get(id);
        if (u == null || !u.master) throw new Refusal("404", "达人不存在");
        return u;
    }

    Map<String, Object> masterVO(User m, User viewer) {
        return map("userId", m.id, "userName", m.nickname, "headImgUrl", m.headImgUrl, "introduce", m.introduce,
                "master", m.master, "followMaster", viewer != null && viewer.follows.contains(m.id));
    }

    /** type 1: experts, 2: posts, 3: videos; those whose labels pass. */
    Object mastersPostsVideos(Call c, Predicate<List<Integer>> labels) {
        int type = c.num("type", 0);
        if (type == 1) return map("masterVOList", page(c, users.values().stream()
                .filter(u -> u.master && labels.test(u.labels)).map(u -> masterVO(u, c.user))));
        if (type != 2 && type != 3) throw new Refusal("400", "参数错误: type");
        return map(type == 2 ? "postVOList" : "videoList", page(c, newest(posts.values().stream()
                .filter(p -> (p.video > 0) == (type == 3) && labels.test(p.labels))).map(p -> postVO(p, c.user))));
    }

    Object followMaster(Call c) {
        User u = c.user();
        User m = master(c.id("masterUserId"));
        boolean follow = "true".equals(c.text("status"));
        if (follow) u.follows.add(m.id);
        else u.follows.remove(m.id);
        return follow;
    }

    Object masterInfo(User m, User viewer) {
        Map<String, Object> info = masterVO(m, viewer);
        info.putAll(map("postVOList", postsOf(m).limit(5).map(p -> postVO(p, viewer)).collect(Collectors.toList()),
                "followNum", users.values().stream().filter(u -> u.follows.contains(m.id)).count(),
                "postNum", postsOf(m).count(), "favNum", postsOf(m).mapToInt(p -> p.favs.size()).sum(),
                "labelNameList", m.labels.stream().map(l -> d.labels.get(l - 1)).collect(Collectors.toList())));
        return info;
    }

    // ---- 肤质测试 ----

    Skin skin(int code) {
        return d.skins.stream().filter(s -> s.code == code).findFirst().orElseThrow(() -> new Refusal("400", "肤质编号错误"));
    }

    /** The score's average per question (1..4) picks the result; codes run from the low end to the high end. */
    Object skinDesc(int skinTestType, int testType, int score) {
        if (skinTestType < 1 || skinTestType > 4 || testType < 1 || testType > 2) throw new Refusal("400", "参数错误");
        SkinTest t = d.skinTests.get(skinTestType - 1);
        double average = (double) score / (testType == 1 ? t.easy : t.all);
        int k = Math.max(0, Math.min(t.codes.size() - 1, (int) ((average - 1) / 3 * t.codes.size())));
        return map("skinDescId", t.codes.get(k), "skinDesc", skin(t.codes.get(k)).desc);
    }

    /** skinType is "a,b,c,d": one result code per dimension. */
    Object commitSkin(Call c) {
        User u = c.user();
        String[] parts = c.text("skinType").split(",");
        List<Integer> ids = new ArrayList<>();
        for (int k = 0; k < parts.length && k < 4; k++) {
            if (parts[k].trim().matches("\\d+") && d.skinTests.get(k).codes.contains(Integer.parseInt(parts[k].trim()))) {
                ids.add(Integer.parseInt(parts[k].trim()));
            }
        }
        if (ids.size() != 4 || parts.length != 4) throw new Refusal("400", "肤质测试结果不完整");
        u.skinIds = ids;
        return skinInfo(u);
    }

    Map<String, Object> skinInfo(User u) {
        StringBuilder cn = new StringBuilder(), en = new StringBuilder();
        for (int k = 0; k < u.skinIds.size(); k++) {
            int side = skin(u.skinIds.get(k)).side;
            cn.append(k > 0 ? "·" : "").append(SIDES[k][side]);
            en.append(LETTERS[k][side]);
        }
        return map("cnCombinationName", cn.toString(), "enCombinationName", en.toString(), "skinIdList", u.skinIds);
    }

    Object skinCombination(User u) {
        if (u.skinIds.isEmpty()) throw new Refusal("404", "还没有做肤质测试");
        Map<String, Object> m = skinInfo(u);
        m.remove("skinIdList");
        m.put("skinDescId", u.skinIds);
        m.put("skinCombinationDesc", u.skinIds.stream().map(s -> skin(s).desc).collect(Collectors.joining("\n")));
        return m;
    }

    /** Items rated 4 or 5 stars by other users whose skin is on the same side in at least 3 of the 4 dimensions. */
    Object sameSkinFavourites(User u) {
        if (u.skinIds.size() != 4) return List.of();
        Map<Long, Long> votes = d.comments.stream().filter(c -> c.star >= 4 && c.user != u.id && sameSkin(u, users.get(c.user)))
                .collect(Collectors.groupingBy(c -> c.item, Collectors.counting()));
        return votes.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(10).map(e -> itemVO(items.get(e.getKey()))).collect(Collectors.toList());
    }

    boolean sameSkin(User a, User b) {
        if (b.skinIds.size() != 4) return false;
        int same = 0;
        for (int k = 0; k < 4; k++) if (skin(a.skinIds.get(k)).side == skin(b.skinIds.get(k)).side) same++;
        return same >= 3;
    }

    // ---- 工具 ----

    /** Page "page" (from 1) of the list, 10 to a page. */
    static List<?> page(Call c, Stream<?> all) {
        int page = Math.max(1, c.num("page", 1));
        return all.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
