/*
 * Part of the backend replacement (see BackendServer): one request to BASE_URL, dispatched by its
 * path to the endpoint that the app's WebServices and WebServicesUrl name, with the parameter
 * names of the app's ConstantUtils. Answers are built from what was sent and stored.
 */
package backend;

import static com.zenritor.barnow.utils.ConstantUtils.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Api {
    /** A status and the JSON body answered with it (null for none). */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final Reply OK = new Reply(200, null);
    private final BackendServer backend;
    private final HttpExchange exchange;
    private Map<String, String> form;
    private Multipart multipart;
    private String rawBody;
    private BackendServer.User user;

    Api(BackendServer backend, HttpExchange exchange) {
        this.backend = backend;
        this.exchange = exchange;
    }

    private static Reply status(int status) {
        return new Reply(status, null);
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private String param(String name) {
        if (multipart != null) return multipart.fields.get(name);
        if (form == null) {
            String query = exchange.getRequestURI().getRawQuery();
            form = BackendServer.parseForm(query);
            form.putAll(BackendServer.parseForm(rawBody));
        }
        return form.get(name);
    }

    private String required(String name) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) throw new BadRequest();
        return value.trim();
    }

    private static final class BadRequest extends RuntimeException {
    }

    Reply dispatch(String path) {
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                multipart = new Multipart(contentType, body);
            } else {
                rawBody = new String(body, StandardCharsets.UTF_8);
            }
            user = backend.byToken(exchange.getRequestHeaders().getFirst("Access-Token"));
            Reply open = openEndpoint(path);
            if (open != null) return open;
            if (user == null) return status(401);
            return userEndpoint(path);
        } catch (BadRequest e) {
            return status(400);
        } catch (NumberFormatException e) {
            return status(400);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Endpoints called without a token; null for any other path. */
    private Reply openEndpoint(String path) {
        switch (path) {
            case LOGIN_URL:
                return login();
            case REGISTRATION_URL:
                return register();
            case FORGET_PASS_URL:
                return forgotPassword();
            case GET_BAR_TYPE_URL:
                return ok(map("bartype", backend.barTypes()));
            case GET_FLAG_TYPE_URL:
                return ok(map("flagtype", backend.flagTypes()));
            // This is answered without any access token, whereas Twitter's search API refuses
            // requests that lack OAuth authentication.
            case "search/tweets":
                return searchTweets();
            default:
                return null;
        }
    }

    private Reply userEndpoint(String path) {
        switch (path) {
            case RESEND_CODE_URL:
                user.verificationCode = backend.newCode();
                mail(user, "Your new BarNow verification code is " + user.verificationCode);
                return OK;
            case VERIFY_CODE_URL:
                return required(VERIFICATION_CODE).equals(user.verificationCode) ? OK : status(202);
            case UPDATE_VERIFIED_NUMBER_URL:
                user.countryCode = required(COUNTRY_CODE);
                user.phone = required(USER_PHONE);
                user.verifiedFlag = 1;
                return OK;
            case GET_USER_PROFILE_URL:
                return ok(userShape(user, exchange.getRequestHeaders().getFirst("Access-Token")));
            case UPDATE_PROFILE_URL:
                user.name = required(UPDATE_NAME);
                if (param(UPDATE_AGE) != null && !param(UPDATE_AGE).isEmpty()) user.age = Integer.parseInt(param(UPDATE_AGE).replace("+", ""));
                if (param(UPDATE_GENDER) != null && !param(UPDATE_GENDER).isEmpty()) user.gender = genderLetter(param(UPDATE_GENDER));
                return OK;
            case UPLOAD_PHOTO_URL:
                return uploadPhoto();
            case FAV_BAR_URL:
                return favouriteBars();
            case USER_FEEDS_URL:
                return feedPage(posts(null, user.id), false);
            case UPDATE_PREFERENCES_URL:
                user.privateMode = Integer.parseInt(required(PRIVATE_MODE));
                user.city = required(CURRENT_CITY);
                user.state = param(CURRENT_STATE) == null ? "" : param(CURRENT_STATE);
                user.preferredBarType = param(PREFERRED_BAR_TYPE) == null ? "" : param(PREFERRED_BAR_TYPE).replace(" ", "");
                return OK;
            case GET_FOLLOWERS_URL:
                return followers();
            case CONFIRM_FOLLOW_REQUEST_URL: {
                BackendServer.User follower = other(required(FOLLOW_ID));
                if (follower == null || !follower.requestsSent.remove(user.id)) return status(404);
                follower.following.add(user.id);
                return OK;
            }
            case GET_FOLLOWING_URL:
                return following();
            case SEND_FOLLOW_REQUEST_URL: {
                BackendServer.User followed = other(required(FOLLOW_ID));
                if (followed == null || followed == user) return status(404);
                if (!user.following.contains(followed.id)) user.requestsSent.add(followed.id);
                return OK;
            }
            case UNFOLLOW_REQUEST_URL: {
                BackendServer.User followed = other(required(FOLLOW_ID));
                if (followed == null || !user.following.remove(followed.id)) return status(404);
                return ok(map("following_count", user.following.size()));
            }
            case FLAG_FEED_URL: {
                BackendServer.Report report = new BackendServer.Report();
                report.userId = user.id;
                report.feedId = Integer.parseInt(required(FEED_ID));
                report.feedType = Integer.parseInt(required(FEED_TYPE));
                report.flagTypeId = Integer.parseInt(required(FLAG_TYPE_ID));
                backend.reports.add(report);
                return OK;
            }
            case POST_ADDRESS_BOOK_URL:
                backend.addressBooks.put(user.id, rawBody);
                return OK;
            default:
                return barEndpoint(path);
        }
    }

    /** The endpoints of WebServicesUrl. */
    private Reply barEndpoint(String path) {
        if (path.equals("get_bars")) return barsList();
        JsonNode bar = backend.bars.get(Integer.parseInt(required("bar_id")));
        if (bar == null) return status(404);
        int barId = bar.get("bar_id").asInt();
        switch (path) {
            case "get_bar_details":
                return barDetails(bar);
            case "post_bar_review": {
                String review = required("review");
                int rating = Integer.parseInt(required("rating"));
                if (rating < 1 || rating > 5) return status(400);
                BackendServer.Post post = backend.newPost(1, barId, user.id);
                post.text = review;
                post.rating = rating;
                return OK;
            }
            case "add_bar_to_favorite":
                user.favourites.add(barId);
                return OK;
            case "remove_bar_from_favorite":
                user.favourites.remove(barId);
                return OK;
            case "post_bar_checkin":
                backend.newPost(3, barId, user.id);
                return OK;
            case "get_bar_feeds":
                return feedPage(posts(barId, null), true);
            case "post_tiny_video":
                return postVideo(barId);
            default:
                return status(404);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> userShape(BackendServer.User user, String token) {
        return map("auth_token", token, "user_name", user.name, "user_email", user.email,
                "photo_url", backend.photoUrl(user), "country_code", user.countryCode, "user_phone", user.phone,
                "city", user.city, "state", user.state, "age", user.age, "gender", user.gender,
                "preferred_bar_type", user.preferredBarType, "following_count", user.following.size(),
                "followers_count", backend.followersCount(user), "private_mode", user.privateMode,
                "verified_flag", user.verifiedFlag);
    }

    private static boolean isFacebook(String authType) {
        return FACEBOOK.equalsIgnoreCase(authType);
    }

    private Reply login() {
        String login = required(USER_EMAIL_PHONE);
        String password = required(PASSWORD);
        String authType = required(AUTH_TYPE);
        for (BackendServer.User candidate : backend.users.values()) {
            boolean match = isFacebook(authType)
                    ? password.equals(candidate.facebookId)
                    : (login.equalsIgnoreCase(candidate.email) || login.equals(candidate.phone)) && password.equals(candidate.password);
            if (match) return ok(userShape(candidate, backend.newToken(candidate)));
        }
        return status(401);
    }

    private Reply register() {
        String name = required(USER_NAME);
        String email = required(USER_EMAIL);
        String password = required(PASSWORD);
        String authType = required(AUTH_TYPE);
        for (BackendServer.User other : backend.users.values()) {
            if (other.email.equalsIgnoreCase(email)) return status(409);
        }
        BackendServer.User created = backend.newUser(name, email, isFacebook(authType) ? null : password);
        if (isFacebook(authType)) created.facebookId = password;
        created.city = required(CITY);
        created.state = param(STATE) == null ? "" : param(STATE);
        created.age = param(AGE) == null || param(AGE).isEmpty() ? 0 : Integer.parseInt(param(AGE).replace("+", ""));
        created.gender = genderLetter(required(GENDER));
        created.preferredBarType = required(PREFERRED_BAR_TYPE).replace(" ", "");
        created.verificationCode = backend.newCode();
        mail(created, "Welcome to BarNow. Your verification code is " + created.verificationCode);
        return ok(userShape(created, backend.newToken(created)));
    }

    /** "M" or "F", the first letter of the label the app sends. */
    private static String genderLetter(String label) {
        return label.substring(0, 1).toUpperCase(Locale.US);
    }

    private Reply forgotPassword() {
        String email = required(USER_EMAIL);
        for (BackendServer.User candidate : backend.users.values()) {
            if (email.equalsIgnoreCase(candidate.email) && candidate.password != null) {
                candidate.password = "reset" + backend.newCode();
                mail(candidate, "Your BarNow password has been reset to " + candidate.password);
                return ok(map("message", "We have sent a new password to " + candidate.email));
            }
        }
        return status(404);
    }

    private static void mail(BackendServer.User to, String text) {
        BackendServer.LOG.info("mail to " + to.email + ": " + text);
    }

    private Reply uploadPhoto() {
        if (multipart == null || multipart.files.isEmpty()) return status(400);
        Multipart.FilePart photo = multipart.files.values().iterator().next();
        user.photoUrl = "files:" + backend.storeFile(photo.fileName, photo.data);
        return ok(map("msg", "Your profile photo has been uploaded", "photo_url", backend.photoUrl(user)));
    }

    // ---------------------------------------------------------------- following

    private BackendServer.User other(String id) {
        return backend.users.get(Integer.parseInt(id));
    }

    private Reply followers() {
        List<Object> requests = new ArrayList<>(), accepted = new ArrayList<>();
        for (BackendServer.User other : backend.users.values()) {
            Map<String, Object> row = map("followers_id", other.id, "followers_name", other.name, "photo_url", backend.photoUrl(other));
            if (other.requestsSent.contains(user.id)) requests.add(row);
            if (other.following.contains(user.id)) accepted.add(row);
        }
        return ok(map("followers_new_request", requests, "followers_accepted", accepted));
    }

    private Reply following() {
        List<Object> following = new ArrayList<>(), suggestions = new ArrayList<>();
        for (BackendServer.User other : backend.users.values()) {
            if (user.following.contains(other.id)) {
                following.add(map("following_id", other.id, "following_name", other.name));
            } else if (other != user) {
                suggestions.add(map("following_id", other.id, "following_name", other.name,
                        "photo_url", backend.photoUrl(other), "request_status", user.requestsSent.contains(other.id) ? 0 : -1));
            }
        }
        return ok(map("following", following, "you_may_also_follow", suggestions));
    }

    // ---------------------------------------------------------------- bars

    private int count(int type, int barId, String gender) {
        int count = 0;
        for (BackendServer.Post post : backend.posts) {
            if (post.type != type || post.barId != barId) continue;
            if (gender == null || gender.equals("F") == "F".equals(backend.users.get(post.userId).gender)) count++;
        }
        return count;
    }

    private String averageRating(int barId) {
        int sum = 0, count = 0;
        for (BackendServer.Post post : backend.posts) {
            if (post.type == 1 && post.barId == barId) {
                sum += post.rating;
                count++;
            }
        }
        return count == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / count);
    }

    private boolean checkedIn(int barId) {
        for (BackendServer.Post post : backend.posts) {
            if (post.type == 3 && post.barId == barId && post.userId == user.id) return true;
        }
        return false;
    }

    /** Miles from the given position as text, or "" without one. */
    private static String distance(JsonNode bar, String latitude, String longitude) {
        if (latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty()) return "";
        return String.format(Locale.US, "%.2f", BackendServer.miles(Double.parseDouble(latitude), Double.parseDouble(longitude),
                bar.get("latitude").asDouble(), bar.get("longitude").asDouble()));
    }

    private Reply barDetails(JsonNode bar) {
        int barId = bar.get("bar_id").asInt();
        Map<String, Object> details = map("bar_id", String.valueOf(barId), "bar_name", bar.get("bar_name").asText(),
                "thumb_url", backend.fileUrl(bar.get("thumb").asText()),
                "latitude", bar.get("latitude").asText(), "longitude", bar.get("longitude").asText());
        for (String field : new String[]{"short_desc", "contact_phone", "contact_email", "address", "social_link_facebook",
                "social_link_twitter", "social_link_instagram", "web_site", "bar_type", "hash_tags"}) {
            details.put(field, bar.path(field).asText(""));
        }
        String today = today();
        details.put("open_until", bar.path("open_until").asText("").replace(today + "\t", today + " (today)\t"));
        details.put("avg_rating", averageRating(barId));
        details.put("total_review", String.valueOf(count(1, barId, null)));
        details.put("added_to_fav_flag", user.favourites.contains(barId) ? "1" : "0");
        details.put("checkin_flag", checkedIn(barId) ? "1" : "0");
        details.put("total_checkins", String.valueOf(count(3, barId, null)));
        details.put("male_checkins", String.valueOf(count(3, barId, "M")));
        details.put("female_checkins", String.valueOf(count(3, barId, "F")));
        List<Object> offers = new ArrayList<>();
        for (JsonNode offer : bar.path("offers")) {
            offers.add(map("offer_heading", offer.get("offer_heading").asText(), "offer_details", offer.get("offer_details").asText(),
                    "offer_image_url", backend.fileUrl(offer.get("offer_image").asText())));
        }
        List<Object> gallery = new ArrayList<>();
        for (JsonNode image : bar.path("gallery")) gallery.add(backend.fileUrl(image.asText()));
        return ok(map("bar_details", details, "offers", offers, "bar_gallery", gallery));
    }

    private Map<String, Object> barRow(JsonNode bar, String latitude, String longitude) {
        int barId = bar.get("bar_id").asInt();
        return map("bar_id", String.valueOf(barId), "bar_name", bar.get("bar_name").asText(),
                "avg_rating", averageRating(barId), "total_review", String.valueOf(count(1, barId, null)),
                "open_until", todaysHours(bar), "distance", distance(bar, latitude, longitude),
                "thumb_url", backend.fileUrl(bar.get("thumb").asText()),
                "latitude", bar.get("latitude").asText(), "longitude", bar.get("longitude").asText(),
                "bar_type", bar.path("bar_type").asText(""));
    }

    /** The hours of today's line of open_until ("<day>\t<hours>" lines). */
    private static String today() {
        return new java.text.SimpleDateFormat("EEEE", Locale.US).format(new java.util.Date());
    }

    private static String todaysHours(JsonNode bar) {
        String today = today();
        for (String line : bar.path("open_until").asText("").split("\n")) {
            if (line.startsWith(today + "\t")) return line.substring(today.length() + 1);
        }
        return "";
    }

    private Reply favouriteBars() {
        List<Object> rows = new ArrayList<>();
        for (int barId : user.favourites) {
            JsonNode bar = backend.bars.get(barId);
            Map<String, Object> row = barRow(bar, param(CURRENT_LATITUDE), param(CURRENT_LONGITUDE));
            rows.add(map("bar_id", barId, "bar_name", row.get("bar_name"), "avg_rating", row.get("avg_rating"),
                    "total_review", count(1, barId, null), "distance", row.get("distance"),
                    "open_until", row.get("open_until"), "thumb_url", row.get("thumb_url")));
        }
        return ok(map("favourite_bar", rows));
    }

    /** The bars of the asked city (and state), or else those near the asked position, nearest first. */
    private Reply barsList() {
        String city = param("current_city"), state = param("current_state");
        String latitude = param("current_latitude"), longitude = param("current_longitude");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonNode bar : backend.bars.values()) {
            boolean inCity = city != null && !city.isEmpty() && city.equalsIgnoreCase(bar.get("city").asText())
                    && (state == null || state.isEmpty() || state.equalsIgnoreCase(bar.get("state").asText()));
            String miles = distance(bar, latitude, longitude);
            boolean near = (city == null || city.isEmpty()) && !miles.isEmpty() && Double.parseDouble(miles) <= BackendServer.NEAR_MILES;
            if (inCity || near) rows.add(barRow(bar, latitude, longitude));
        }
        rows.sort((a, b) -> {
            String da = (String) a.get("distance"), db = (String) b.get("distance");
            return da.isEmpty() || db.isEmpty() ? 0 : Double.compare(Double.parseDouble(da), Double.parseDouble(db));
        });
        return ok(map("bars_in_city", rows));
    }

    // ---------------------------------------------------------------- feeds

    private List<BackendServer.Post> posts(Integer barId, Integer userId) {
        List<BackendServer.Post> list = new ArrayList<>();
        for (BackendServer.Post post : backend.posts) {
            if ((barId == null || post.barId == barId) && (userId == null || post.userId == userId)) list.add(post);
        }
        return list;
    }

    /** One page of posts, newest first; the bar feed answers every value as text. */
    private Reply feedPage(List<BackendServer.Post> list, boolean barFeed) {
        int page = Math.max(1, Integer.parseInt(required(PAGE_NO)));
        String timeZone = param(TIME_ZONE);
        int from = Math.min(list.size(), (page - 1) * BackendServer.PAGE_SIZE);
        int to = Math.min(list.size(), from + BackendServer.PAGE_SIZE);
        List<Object> rows = new ArrayList<>();
        for (BackendServer.Post post : list.subList(from, to)) {
            BackendServer.User author = backend.users.get(post.userId);
            JsonNode bar = backend.bars.get(post.barId);
            rows.add(map("feed_id", barFeed ? String.valueOf(post.id) : post.id,
                    "feed_type", barFeed ? String.valueOf(post.type) : post.type,
                    "user_name", author.name, "profile_pic", backend.photoUrl(author),
                    "post_datetime", BackendServer.format(post.time, timeZone),
                    "reviews", post.type == 1 ? post.text : "", "message", post.type == 2 ? post.text : "",
                    "video_url", post.videoUrl, "video_snap_url", post.snapUrl,
                    "bar_name", bar.get("bar_name").asText(), "bar_address", bar.path("address").asText("")));
        }
        return ok(map("next_page", to < list.size() ? "true" : "false", barFeed ? "bar_feeds" : "user_feeds", rows));
    }

    private Reply postVideo(int barId) {
        if (multipart == null) return status(400);
        String text = required("review_text");
        Multipart.FilePart video = multipart.files.get("review_video");
        Multipart.FilePart snap = multipart.files.get("review_video_snap");
        if (video == null) return status(400);
        BackendServer.Post post = backend.newPost(2, barId, user.id);
        post.text = text;
        post.videoUrl = backend.fileUrl(backend.storeFile(video.fileName, video.data));
        post.snapUrl = snap == null ? "" : backend.fileUrl(backend.storeFile(snap.fileName, snap.data));
        return ok(map("msg", "Your video has been posted"));
    }

    /** Tweets with any word of the query, newest first, at most max_id when one is given. */
    private Reply searchTweets() {
        String query = required("q").toLowerCase(Locale.US);
        String maxId = param("max_id");
        long max = maxId == null || maxId.isEmpty() ? 0 : Long.parseLong(maxId);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode tweet : backend.tweets()) {
            if (max > 0 && tweet.get("id").asLong() > max) continue;
            String text = tweet.get("text").asText().toLowerCase(Locale.US);
            // One word found anywhere inside the text, even as part of a longer word, is enough to
            // match, so the words are combined with OR. Twitter's standard search requires every
            // space-separated term to be present.
            for (String word : query.split("[\\s,]+")) {
                String bare = word.replace("#", "");
                if (!bare.isEmpty() && text.contains(bare)) {
                    found.add(tweet);
                    break;
                }
            }
        }
        Collections.reverse(found);
        // Every match goes back in one answer with no search_metadata object. Twitter's standard
        // search returns at most count statuses per page (15 by default) along with
        // search_metadata.
        return ok(map("statuses", found));
    }
}
