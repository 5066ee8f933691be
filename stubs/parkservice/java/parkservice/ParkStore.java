/*
 * Stand-in of the park API for local runs and tests: the data and the 23 commands. Content,
 * countries, events, orders, seed users and messages come from the JSON files in the data folder;
 * users, device GUIDs, ratings and password-reset tokens live in memory and are lost on restart.
 * Reply shapes follow the app's parsing code (see /work/shared/api.md section 2).
 */
package parkservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Holds the park's state. Every command runs under this object's lock. */
final class ParkStore {

    /** A reply sent with a non-200 envelope status. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String[] BANNER_KEYS = {"id", "type", "internal_page_name", "internal_sub_title",
            "link_to_other", "title", "page_heading", "short_description", "more_info", "description",
            "share_link", "banner_phone", "banner_tablet", "cover_phone", "cover_tablet"};
    private static final String[] ITEM_KEYS = {"id", "title", "image", "cover_phone", "cover_tablet",
            "short_description", "description", "share_link"};
    private static final String[] STAR_ANIMAL_KEYS = {"page_heading", "share_link", "cover_phone",
            "cover_tablet", "image", "title", "description"};
    private static final String[] EVENT_KEYS = {"id", "category", "title", "short_description", "description",
            "date", "start_time", "duration", "latitude", "longitude", "image", "cover_phone", "cover_tablet",
            "share_link"};
    private static final String[] TOP_EVENT_KEYS = {"id", "title", "date", "start_time", "duration", "image",
            "share_link"};
    private static final String[] SEARCH_KEYS = {"id", "title", "page_heading", "short_description",
            "description", "more_info", "banner_phone", "banner_tablet", "cover_phone", "cover_tablet",
            "link_to_other", "internal_page_name", "internal_sub_title", "share_link"};
    private static final String[] SEARCHED_KEYS = {"title", "page_heading", "short_description", "description"};
    private static final int RECENT_ORDERS = 3;

    private final JsonObject content;
    private final JsonObject messages;
    private final JsonArray countries;
    private final JsonArray events;
    private final JsonArray orders;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> devices = new HashSet<>();
    /** "category/id" to voter to stars; voters are "ip:<address>", "seed:<n>" or "anonymous:<n>". */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private int anonymousVotes;

    ParkStore(File dataDir) throws IOException {
        content = load(dataDir, "content.json");
        messages = load(dataDir, "messages.json").getAsJsonObject("messages");
        countries = load(dataDir, "countries.json").getAsJsonArray("countries");
        events = load(dataDir, "events.json").getAsJsonArray("events");
        orders = load(dataDir, "orders.json").getAsJsonArray("orders");
        for (JsonElement element : load(dataDir, "users.json").getAsJsonArray("users")) {
            User user = User.fromData(element.getAsJsonObject());
            users.put(user.uid, user);
        }
        JsonObject seedRatings = content.getAsJsonObject("ratings");
        for (String category : seedRatings.keySet()) {
            JsonObject perItem = seedRatings.getAsJsonObject(category);
            for (String id : perItem.keySet()) {
                Map<String, Integer> votes = ratings.computeIfAbsent(category + "/" + id, k -> new LinkedHashMap<>());
                for (JsonElement stars : perItem.getAsJsonArray(id)) {
                    votes.put("seed:" + votes.size(), stars.getAsInt());
                }
            }
        }
    }

    synchronized JsonObject call(String command, JsonObject request, String lang, String base) {
        return dispatch(command, new Call(request, lang, base));
    }

    private JsonObject dispatch(String command, Call c) {
        return switch (command) {
            case "getCountryPullDown" -> countryList(c);
            case "loginCheck" -> login(c);
            case "doRegister" -> register(c);
            case "doUpdateProfile" -> updateProfile(c);
            case "forgotPswrd" -> forgotPassword(c);
            case "getGuid" -> newGuid();
            case "getHomeBanner" -> bannerList(c, "home");
            case "getEducation" -> bannerList(c, "education");
            case "getPlanYourVisit" -> planYourVisit(c);
            case "getExplorer" -> explorer(c);
            case "listStaff" -> itemList(c, "staff", true);
            case "listVillagesSafari" -> itemList(c, "villages_safari", true);
            case "listSpecialStories" -> itemList(c, "special_stories", false);
            case "listAnimals" -> animalGroups(c);
            case "settings" -> wrap("results", pick(c, c.section("settings"),
                    "mobile_app", "about_us", "contact_us", "privacy_policy"));
            case "doSearch" -> search(c);
            case "getNewsEvents" -> monthEvents(c);
            case "getNewsEventsPerDay" -> dayEvents(c);
            case "getRecentOrders" -> ticketOrders(c, RECENT_ORDERS);
            case "getTickets" -> ticketOrders(c, Integer.MAX_VALUE);
            case "getOrders" -> orderSummaries(c);
            case "getOrderDetails" -> orderDetails(c);
            case "doRating" -> rate(c);
            default -> throw new ApiException(404, "Unknown command: " + command);
        };
    }

    // ---------------------------------------------------------------- users

    private JsonObject countryList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement country : c.render(countries).getAsJsonArray()) {
            list.add(pick(c, country.getAsJsonObject(), "country_code", "title"));
        }
        Collator collator = Collator.getInstance(Locale.forLanguageTag(c.lang));
        list.sort(Comparator.comparing(country -> str(country, "title"), collator));
        return wrap("results", toArray(list));
    }

    private JsonObject login(Call c) {
        User user = userByEmail(c.text("username"));
        if (user == null || !user.passwordHash.equals(hash(user.uid, c.text("password")))) {
            return flag("0", c.message("login_failed"));
        }
        return withUser(flag("1", c.message("login_ok", "name", user.firstName)), c, user);
    }

    private JsonObject register(Call c) {
        String email = c.text("email");
        String password = c.text("password");
        String country = c.text("country_of_residence");
        if (c.text("firstName").isEmpty() || c.text("lastName").isEmpty() || email.isEmpty()
                || password.isEmpty() || c.text("mobile").isEmpty() || country.isEmpty()) {
            return flag("0", c.message("missing_fields"));
        }
        String problem = !validEmail(email) ? "invalid_email"
                : password.length() < 8 ? "short_password"
                : !isCountry(country) ? "unknown_country"
                : userByEmail(email) != null ? "email_taken"
                : null;
        if (problem != null) {
            return flag("0", c.message(problem));
        }
        String uid = c.text("uid");
        if (uid.isEmpty() || users.containsKey(uid)) {
            uid = UUID.randomUUID().toString();
        }
        User user = new User(uid);
        user.firstName = c.text("firstName");
        user.lastName = c.text("lastName");
        user.email = email;
        user.mobile = c.text("mobile");
        user.country = country;
        user.passwordHash = hash(uid, password);
        users.put(uid, user);
        return withUser(flag("1", c.message("register_ok")), c, user);
    }

    /** Every field but uid is optional: an absent or blank one stays unchanged. */
    private JsonObject updateProfile(Call c) {
        User user = users.get(c.text("uid"));
        if (user == null) {
            return flag("0", c.message("relogin"));
        }
        String password = c.text("password");
        String email = c.text("email");
        String problem = null;
        if (!password.isEmpty() && !user.passwordHash.equals(hash(user.uid, c.text("oldPassword")))) {
            problem = "wrong_old_password";
        } else if (!password.isEmpty() && password.length() < 8) {
            problem = "short_password";
        } else if (!email.isEmpty() && !validEmail(email)) {
            problem = "invalid_email";
        } else if (!email.isEmpty() && userByEmail(email) != null && userByEmail(email) != user) {
            problem = "email_taken";
        } else if (!c.text("countryOfResidence").isEmpty() && !isCountry(c.text("countryOfResidence"))
                || !c.text("nationality").isEmpty() && !isCountry(c.text("nationality"))) {
            problem = "unknown_country";
        }
        if (problem != null) {
            return flag("0", c.message(problem));
        }
        user.firstName = c.textOr("firstName", user.firstName);
        user.lastName = c.textOr("lastName", user.lastName);
        user.email = c.textOr("email", user.email);
        user.mobile = c.textOr("mobile", user.mobile);
        user.country = c.textOr("countryOfResidence", user.country);
        user.nationality = c.textOr("nationality", user.nationality);
        user.city = c.textOr("city", user.city);
        user.age = c.textOr("age", user.age);
        if (!password.isEmpty()) {
            user.passwordHash = hash(user.uid, password);
        }
        return withUser(flag("1", c.message("update_ok")), c, user);
    }

    /** Creates a reset token and "sends" it by printing it; the password itself stays as it was. */
    private JsonObject forgotPassword(Call c) {
        User user = userByEmail(c.text("email"));
        if (user == null) {
            return flag("0", c.message("forgot_unknown"));
        }
        String token = UUID.randomUUID().toString();
        resetTokens.put(user.uid, token);
        System.out.println("[parkservice outbox] to " + user.email + ": reset your password at "
                + c.base + "/pages/reset?token=" + token);
        return flag("1", c.message("forgot_sent", "email", user.email));
    }

    private JsonObject newGuid() {
        String guid = UUID.randomUUID().toString();
        devices.add(guid);
        JsonObject value = new JsonObject();
        value.addProperty("guid", guid);
        return value;
    }

    private JsonObject withUser(JsonObject value, Call c, User user) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.uid);
        info.addProperty("first_name", user.firstName);
        info.addProperty("last_name", user.lastName);
        info.addProperty("email", user.email);
        info.addProperty("mobile", user.mobile.isEmpty() ? null : user.mobile);
        info.addProperty("country_of_residence", user.country);
        info.addProperty("country_of_residence_name", countryName(c, user.country));
        info.addProperty("nationality", user.nationality);
        info.addProperty("nationality_name", countryName(c, user.nationality));
        info.addProperty("city", user.city);
        info.addProperty("age", user.age);
        info.addProperty("book_now_link", c.base + "/pages/booking?uid=" + user.uid);
        value.add("userinfo", info);
        return value;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private boolean isCountry(String code) {
        for (JsonElement country : countries) {
            if (str(country.getAsJsonObject(), "country_code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    private String countryName(Call c, String code) {
        for (JsonElement country : c.render(countries).getAsJsonArray()) {
            if (str(country.getAsJsonObject(), "country_code").equals(code)) {
                return str(country.getAsJsonObject(), "title");
            }
        }
        return "";
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String hash(String uid, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- content

    /** Home and education: the array order is the page order. */
    private JsonObject bannerList(Call c, String section) {
        JsonArray results = new JsonArray();
        JsonArray banners = c.section(section).getAsJsonArray("results");
        for (int i = 0; i < banners.size(); i++) {
            results.add(banner(c, banners.get(i).getAsJsonObject(), section, i + 1));
        }
        return wrap("results", results);
    }

    /** Pages are the result banners plus three sections; their sort_orders must be 1..row_count. */
    private JsonObject planYourVisit(Call c) {
        JsonObject plan = c.section("plan_your_visit");
        JsonArray results = new JsonArray();
        for (JsonElement element : plan.getAsJsonArray("results")) {
            JsonObject banner = element.getAsJsonObject();
            results.add(banner(c, banner, "plan_your_visit", banner.get("sort_order").getAsInt()));
        }

        JsonObject bookData = plan.getAsJsonObject("book_a_ticket");
        JsonObject book = banner(c, bookData, "plan_your_visit", bookData.get("sort_order").getAsInt());
        book.addProperty("vip_text", str(bookData, "vip_text"));
        book.addProperty("book_now_link", str(bookData, "book_now_link"));
        JsonArray ticketRows = new JsonArray();
        for (JsonElement element : bookData.getAsJsonArray("values")) {
            JsonObject rowData = element.getAsJsonObject();
            JsonObject row = pick(c, rowData, "id", "title", "catalog_code");
            JsonArray details = new JsonArray();
            for (JsonElement detail : rowData.getAsJsonArray("details")) {
                details.add(pick(c, detail.getAsJsonObject(), "title", "age", "type", "price", "description"));
            }
            if (details.size() < 2) {
                throw new IllegalStateException("ticket row " + str(row, "id") + " needs adult and child details");
            }
            row.addProperty("row_count", details.size());
            row.add("details", details);
            ticketRows.add(row);
        }
        book.addProperty("row_count", ticketRows.size());
        book.add("values", ticketRows);

        JsonObject attractions = section(c, plan.getAsJsonObject("attractions_and_facilities"),
                "id", "title", "icon", "description");
        JsonArray facilities = attractions.getAsJsonArray("values");
        for (int i = 0; i < facilities.size(); i++) {
            facilities.get(i).getAsJsonObject().addProperty("sort_order", String.valueOf(i + 1));
        }

        JsonObject map = section(c, plan.getAsJsonObject("location_map"),
                "id", "title", "address", "latitude", "longitude", "makani", "google_map_link");
        map.addProperty("pdf_link", str(plan.getAsJsonObject("location_map"), "pdf_link"));

        JsonObject value = new JsonObject();
        value.addProperty("row_count", results.size() + 3);
        value.add("results", results);
        value.add("book_a_ticket", book);
        value.add("attractions_and_facilities", attractions);
        value.add("location_map", map);
        return value;
    }

    /** Pages are the result banners plus the star-animals page, built from the animal groups. */
    private JsonObject explorer(Call c) {
        JsonObject explorer = c.section("explorer");
        JsonArray results = new JsonArray();
        for (JsonElement element : explorer.getAsJsonArray("results")) {
            JsonObject banner = element.getAsJsonObject();
            results.add(banner(c, banner, "explorer", banner.get("sort_order").getAsInt()));
        }
        JsonObject starData = explorer.getAsJsonObject("our_star_animals");
        JsonObject stars = pick(c, starData, "page_heading", "share_link");
        JsonArray values = new JsonArray();
        for (JsonElement group : c.section("animals").getAsJsonArray("groups")) {
            JsonObject star = group.getAsJsonObject().getAsJsonObject("star_animal");
            values.add(pick(c, star, "id", "title", "image"));
        }
        stars.addProperty("row_count", values.size());
        stars.addProperty("sort_order", starData.get("sort_order").getAsInt());
        stars.add("values", values);

        JsonObject value = new JsonObject();
        value.addProperty("row_count", results.size() + 1);
        value.add("results", results);
        value.add("our_star_animals", stars);
        return value;
    }

    /** Staff, villages and special stories; the first two carry their live rating aggregates. */
    private JsonObject itemList(Call c, String name, boolean rated) {
        JsonObject list = c.section(name);
        JsonArray values = new JsonArray();
        for (JsonElement element : list.getAsJsonArray("values")) {
            JsonObject itemData = element.getAsJsonObject();
            JsonObject item = pick(c, itemData, ITEM_KEYS);
            String[] rating = rated ? ratingTexts(name, str(item, "id")) : new String[]{"0", "0"};
            item.addProperty("rating", rating[0]);
            item.addProperty("rating_count", rating[1]);
            if (name.equals("villages_safari")) {
                JsonArray animals = new JsonArray();
                if (itemData.has("animals")) {
                    for (JsonElement animal : itemData.getAsJsonArray("animals")) {
                        animals.add(pick(c, animal.getAsJsonObject(), "id", "title", "description", "image"));
                    }
                }
                item.add("animals", animals);
            }
            values.add(item);
        }
        JsonObject results = pick(c, list, "page_heading", "share_link");
        results.addProperty("row_count", values.size());
        results.add("values", values);
        return wrap("results", results);
    }

    private JsonObject animalGroups(Call c) {
        JsonObject data = c.section("animals");
        JsonArray results = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject groupData = element.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("group", str(groupData, "group"));
            group.addProperty("group_image", c.image(str(groupData, "id")));
            JsonObject starData = groupData.getAsJsonObject("star_animal");
            JsonObject star = pick(c, starData, STAR_ANIMAL_KEYS);
            JsonArray gallery = new JsonArray();
            for (JsonElement picture : starData.getAsJsonArray("gallery")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", gallery.size() + 1);
                entry.addProperty("image", c.image(picture.getAsString()));
                gallery.add(entry);
            }
            star.add("gallery", gallery);
            group.add("star_animal", star);
            JsonArray animals = new JsonArray();
            for (JsonElement animal : groupData.getAsJsonArray("animals")) {
                JsonObject item = pick(c, animal.getAsJsonObject(), ITEM_KEYS);
                item.addProperty("rating", "0");
                item.addProperty("rating_count", "0");
                animals.add(item);
            }
            group.addProperty("row_count", animals.size());
            group.add("animals", animals);
            results.add(group);
        }
        JsonObject value = new JsonObject();
        value.addProperty("share_link", str(data, "share_link"));
        value.add("results", results);
        return value;
    }

    /** Case-insensitive substring search over every text the app shows, in the request's language. */
    private JsonObject search(Call c) {
        String word = c.text("word").toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        if (word.length() >= 3) {
            for (JsonObject item : searchables(c)) {
                for (String key : SEARCHED_KEYS) {
                    String text = str(item, key).replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
                    if (text.contains(word)) {
                        results.add(item);
                        break;
                    }
                }
            }
        }
        return wrap("results", results);
    }

    private List<JsonObject> searchables(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (String section : List.of("home", "education")) {
            for (JsonElement banner : c.section(section).getAsJsonArray("results")) {
                items.add(searchItem(c, banner.getAsJsonObject(), section, "", ""));
            }
        }
        JsonObject plan = c.section("plan_your_visit");
        for (JsonElement banner : plan.getAsJsonArray("results")) {
            items.add(searchItem(c, banner.getAsJsonObject(), "plan_your_visit", "", ""));
        }
        items.add(searchItem(c, plan.getAsJsonObject("book_a_ticket"), "plan_your_visit", "", ""));
        JsonObject attractions = plan.getAsJsonObject("attractions_and_facilities");
        for (JsonElement facility : attractions.getAsJsonArray("values")) {
            items.add(searchItem(c, facility.getAsJsonObject(), "plan_your_visit", "attractions_and_facilities",
                    str(attractions, "page_heading")));
        }
        for (JsonElement banner : c.section("explorer").getAsJsonArray("results")) {
            items.add(searchItem(c, banner.getAsJsonObject(), "explorer", "", ""));
        }
        for (String list : List.of("villages_safari", "staff", "special_stories")) {
            JsonObject data = c.section(list);
            for (JsonElement item : data.getAsJsonArray("values")) {
                items.add(searchItem(c, item.getAsJsonObject(), "explorer", list, str(data, "page_heading")));
            }
        }
        for (JsonElement element : c.section("animals").getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            items.add(searchItem(c, group.getAsJsonObject("star_animal"), "explorer", "star_animals", ""));
            for (JsonElement animal : group.getAsJsonArray("animals")) {
                items.add(searchItem(c, animal.getAsJsonObject(), "explorer", "animals", str(group, "group")));
            }
        }
        for (JsonElement event : c.render(events).getAsJsonArray()) {
            items.add(searchItem(c, event.getAsJsonObject(), "events", "events", c.message("events_heading")));
        }
        return items;
    }

    /** A SearchModel row, with the section names DetailActivity compares for its Book Now button. */
    private JsonObject searchItem(Call c, JsonObject source, String page, String subTitle, String heading) {
        JsonObject item = pick(c, source, SEARCH_KEYS);
        if (!source.has("page_heading")) {
            item.addProperty("page_heading", heading);
        }
        if (!source.has("more_info")) {
            item.addProperty("more_info", "current");
        }
        if (!source.has("internal_page_name")) {
            item.addProperty("internal_page_name", page);
        }
        if (!source.has("internal_sub_title")) {
            item.addProperty("internal_sub_title", subTitle.isEmpty() ? str(source, "id") : subTitle);
        }
        if (source.has("icon")) {
            for (String key : List.of("banner_phone", "banner_tablet", "cover_phone", "cover_tablet")) {
                item.add(key, source.get("icon"));
            }
        } else {
            // The app opens the row with its banner as the cover, so the banner is the cover here.
            item.add("banner_phone", item.get("cover_phone"));
            item.add("banner_tablet", item.get("cover_tablet"));
        }
        return item;
    }

    // ---------------------------------------------------------------- events

    private JsonObject monthEvents(Call c) {
        String month = c.text("date");
        List<JsonObject> found = month.matches("\\d{4}-\\d{2}") ? eventsOn(c, month + "-") : List.of();
        JsonArray top = new JsonArray();
        for (JsonObject event : found) {
            if (event.has("featured") && event.get("featured").getAsBoolean()) {
                JsonObject item = pick(c, event, TOP_EVENT_KEYS);
                item.addProperty("page_heading", c.message("top_events_heading"));
                top.add(item);
            }
        }
        JsonObject value = eventList(c, found);
        value.add("top_events", top);
        return value;
    }

    private JsonObject dayEvents(Call c) {
        String day = c.text("date");
        return eventList(c, day.matches("\\d{4}-\\d{2}-\\d{2}") ? eventsOn(c, day) : List.of());
    }

    /** Events whose date starts with the prefix, by date and start time. */
    private List<JsonObject> eventsOn(Call c, String datePrefix) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement event : c.render(events).getAsJsonArray()) {
            if (str(event.getAsJsonObject(), "date").startsWith(datePrefix)) {
                found.add(event.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject event) -> str(event, "date"))
                .thenComparing(event -> str(event, "start_time")));
        return found;
    }

    private JsonObject eventList(Call c, List<JsonObject> found) {
        JsonArray results = new JsonArray();
        for (JsonObject event : found) {
            results.add(pick(c, event, EVENT_KEYS));
        }
        JsonObject value = new JsonObject();
        value.addProperty("page_heading", c.message("events_heading"));
        value.addProperty("row_count", results.size());
        value.addProperty("share_link", c.base + "/pages/events");
        value.add("results", results);
        return value;
    }

    // ---------------------------------------------------------------- orders

    /** The requester's orders (request.guid is the user's uid after login), newest first. */
    private List<JsonObject> ordersOf(Call c) {
        String uid = c.text("guid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement order : c.render(orders).getAsJsonArray()) {
            if (!uid.isEmpty() && str(order.getAsJsonObject(), "uid").equals(uid)) {
                found.add(order.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject order) -> str(order, "transaction_datetime")).reversed());
        return found;
    }

    /** getRecentOrders and getTickets: orders with their adult and child ticket groups. */
    private JsonObject ticketOrders(Call c, int limit) {
        JsonArray results = new JsonArray();
        for (JsonObject order : ordersOf(c)) {
            if (results.size() == limit) {
                break;
            }
            JsonObject item = orderSummary(order);
            item.addProperty("type", str(order, "type"));
            item.addProperty("transaction_date", str(order, "transaction_datetime"));
            int ticketId = 0;
            for (String group : List.of("adult", "child")) {
                JsonObject groupData = order.has(group) ? order.getAsJsonObject(group) : new JsonObject();
                JsonArray details = new JsonArray();
                for (String code : mediaCodes(groupData)) {
                    JsonObject ticket = new JsonObject();
                    ticket.addProperty("id", String.valueOf(++ticketId));
                    ticket.addProperty("media_codes", code);
                    ticket.addProperty("qr_code", c.image("qr-" + code));
                    details.add(ticket);
                }
                JsonObject tickets = new JsonObject();
                tickets.addProperty("count", String.valueOf(details.size()));
                tickets.addProperty("product_name", str(groupData, "product_name"));
                tickets.add("details", details);
                item.add(group, tickets);
            }
            results.add(item);
        }
        return wrap("results", results);
    }

    private JsonObject orderSummaries(Call c) {
        JsonArray results = new JsonArray();
        for (JsonObject order : ordersOf(c)) {
            results.add(orderSummary(order));
        }
        return wrap("results", results);
    }

    private JsonObject orderDetails(Call c) {
        String qid = c.text("qid");
        for (JsonObject order : ordersOf(c)) {
            if (!qid.isEmpty() && (str(order, "qid").equals(qid) || str(order, "id").equals(qid))) {
                JsonObject value = orderSummary(order);
                JsonArray rows = new JsonArray();
                for (String group : List.of("adult", "child")) {
                    JsonObject groupData = order.has(group) ? order.getAsJsonObject(group) : new JsonObject();
                    for (String code : mediaCodes(groupData)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("product_name", str(groupData, "product_name"));
                        row.addProperty("media_code", code);
                        row.addProperty("qr_code_url", c.image("qr-" + code));
                        row.addProperty("valid_date_from", str(order, "visit_date"));
                        row.addProperty("valid_date_to", str(order, "visit_date"));
                        rows.add(row);
                    }
                }
                value.addProperty("row_count", rows.size());
                value.add("results", rows);
                return value;
            }
        }
        throw new ApiException(404, "Order not found");
    }

    /** The OrderItem fields; total_amount is computed from the ticket prices. */
    private JsonObject orderSummary(JsonObject order) {
        int total = 0;
        for (String group : List.of("adult", "child")) {
            if (order.has(group)) {
                JsonObject groupData = order.getAsJsonObject(group);
                total += groupData.get("price").getAsInt() * mediaCodes(groupData).size();
            }
        }
        User owner = users.get(str(order, "uid"));
        JsonObject summary = new JsonObject();
        summary.addProperty("id", str(order, "id"));
        summary.addProperty("qid", str(order, "qid"));
        summary.addProperty("status", str(order, "status"));
        summary.addProperty("pnr", str(order, "pnr"));
        summary.addProperty("transaction_datetime", str(order, "transaction_datetime"));
        summary.addProperty("total_amount", String.valueOf(total));
        summary.addProperty("user_name", owner == null ? "" : owner.firstName + " " + owner.lastName);
        return summary;
    }

    private static List<String> mediaCodes(JsonObject group) {
        List<String> codes = new ArrayList<>();
        if (group.has("media_codes")) {
            for (JsonElement code : group.getAsJsonArray("media_codes")) {
                codes.add(code.getAsString());
            }
        }
        return codes;
    }

    // ---------------------------------------------------------------- ratings

    /** value.status carries the message the app shows; rating is the rounded average. */
    private JsonObject rate(Call c) {
        String category = c.text("category");
        String id = c.text("id");
        String stars = c.text("rating");
        String status;
        if (!(category.equals("staff") || category.equals("villages_safari")) || !listHas(category, id)) {
            status = c.message("rating_unknown");
        } else if (!stars.matches("[1-5]")) {
            status = c.message("rating_invalid");
        } else {
            String ip = c.text("ip");
            String voter = ip.isEmpty() ? "anonymous:" + ++anonymousVotes : "ip:" + ip;
            Map<String, Integer> votes = ratings.computeIfAbsent(category + "/" + id, k -> new LinkedHashMap<>());
            boolean again = votes.put(voter, Integer.parseInt(stars)) != null;
            status = c.message(again ? "rating_updated" : "rating_thanks");
        }
        Map<String, Integer> votes = ratings.getOrDefault(category + "/" + id, Map.of());
        JsonObject value = new JsonObject();
        value.addProperty("status", status);
        value.addProperty("rating", String.valueOf(Math.round(average(votes))));
        value.addProperty("rating_count", String.valueOf(votes.size()));
        return value;
    }

    private boolean listHas(String list, String id) {
        for (JsonElement item : content.getAsJsonObject(list).getAsJsonArray("values")) {
            if (str(item.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The list texts: the average to one decimal ("4", "4.3"), "0" when unrated, and the count. */
    private String[] ratingTexts(String category, String id) {
        Map<String, Integer> votes = ratings.getOrDefault(category + "/" + id, Map.of());
        double average = Math.round(average(votes) * 10) / 10.0;
        String text = average == Math.floor(average) ? String.valueOf((long) average) : String.valueOf(average);
        return new String[]{text, String.valueOf(votes.size())};
    }

    private static double average(Map<String, Integer> votes) {
        return votes.values().stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject banner(Call c, JsonObject source, String section, int sortOrder) {
        JsonObject banner = pick(c, source, BANNER_KEYS);
        if (!source.has("internal_page_name")) {
            banner.addProperty("internal_page_name", section);
        }
        banner.addProperty("sort_order", sortOrder);
        return banner;
    }

    /** A plan-your-visit section: heading, share link, sort_order and its rows (row_count = rows). */
    private JsonObject section(Call c, JsonObject source, String... rowKeys) {
        JsonObject section = pick(c, source, "page_heading", "share_link");
        JsonArray rows = new JsonArray();
        for (JsonElement row : source.getAsJsonArray("values")) {
            rows.add(pick(c, row.getAsJsonObject(), rowKeys));
        }
        section.addProperty("row_count", rows.size());
        section.addProperty("sort_order", source.get("sort_order").getAsInt());
        section.add("values", rows);
        return section;
    }

    /**
     * Copies the keys from an already rendered object. A missing key gets a default: images point
     * at the placeholder of the item's id, share links at a page named after it, text is "".
     */
    private static JsonObject pick(Call c, JsonObject source, String... keys) {
        String id = str(source, "id");
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                out.add(key, source.get(key));
                continue;
            }
            out.addProperty(key, switch (key) {
                case "banner_phone", "banner_tablet" -> c.image(id + "-banner");
                case "cover_phone", "cover_tablet" -> c.image(id + "-cover");
                case "image" -> c.image(id);
                case "icon" -> c.image(id + "-icon");
                case "share_link" -> c.base + "/pages/" + (id.isEmpty() ? "park" : id);
                case "more_info" -> "none";
                default -> "";
            });
        }
        return out;
    }

    private static JsonObject wrap(String key, JsonElement element) {
        JsonObject value = new JsonObject();
        value.add(key, element);
        return value;
    }

    private static JsonObject flag(String flag, String message) {
        JsonObject value = new JsonObject();
        value.addProperty("flag", flag);
        value.addProperty("message", message);
        return value;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** The string value of a key, or "" when it is absent or not a plain value. */
    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private static JsonObject load(File dir, String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** One request: its fields, its language and the server's own URL as the client reached it. */
    private final class Call {
        final JsonObject request;
        final String lang;
        final String base;

        Call(JsonObject request, String lang, String base) {
            this.request = request;
            this.lang = lang;
            this.base = base;
        }

        /** A request field, trimmed; "" when absent (every field the app sends is a string). */
        String text(String key) {
            return str(request, key).trim();
        }

        String textOr(String key, String fallback) {
            return text(key).isEmpty() ? fallback : text(key);
        }

        String image(String name) {
            return base + "/images/" + name + ".png";
        }

        JsonObject section(String name) {
            return render(content.get(name)).getAsJsonObject();
        }

        /** A message in this language; params are name/value pairs filling {name} placeholders. */
        String message(String key, String... params) {
            String text = render(messages.get(key)).getAsString();
            for (int i = 0; i + 1 < params.length; i += 2) {
                text = text.replace("{" + params[i] + "}", params[i + 1]);
            }
            return text;
        }

        /** A copy of data for this reply: {"en":..,"ar":..} becomes one text, "{base}" this server's URL. */
        JsonElement render(JsonElement element) {
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("en") && object.get("en").isJsonPrimitive()
                        && object.size() == (object.has("ar") ? 2 : 1)) {
                    JsonElement text = object.has(lang) ? object.get(lang) : object.get("en");
                    return new JsonPrimitive(text.getAsString().replace("{base}", base));
                }
                JsonObject copy = new JsonObject();
                object.entrySet().forEach(entry -> copy.add(entry.getKey(), render(entry.getValue())));
                return copy;
            }
            if (element.isJsonArray()) {
                JsonArray copy = new JsonArray();
                element.getAsJsonArray().forEach(item -> copy.add(render(item)));
                return copy;
            }
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                return new JsonPrimitive(element.getAsString().replace("{base}", base));
            }
            return element.deepCopy();
        }
    }

    /** A registered user; the password is kept only as a salted SHA-256 hash. */
    private static final class User {
        final String uid;
        String firstName = "";
        String lastName = "";
        String email = "";
        String mobile = "";
        String country = "";
        String nationality = "";
        String city = "";
        String age = "";
        String passwordHash = "";

        User(String uid) {
            this.uid = uid;
        }

        static User fromData(JsonObject data) {
            User user = new User(str(data, "uid"));
            user.firstName = str(data, "first_name");
            user.lastName = str(data, "last_name");
            user.email = str(data, "email");
            user.mobile = str(data, "mobile");
            user.country = str(data, "country_of_residence");
            user.nationality = str(data, "nationality");
            user.city = str(data, "city");
            user.age = str(data, "age");
            user.passwordHash = hash(user.uid, str(data, "password"));
            return user;
        }
    }
}
