// Stand-in for the YouTube Data API v3 (search, videos, playlistItems, playlists of the signed-in
// account) and the suggestion service (suggestqueries.google.com), which cannot be reached here:
// a MockWebServer whose Dispatcher answers from youtube-data.json beside this file, filtering by
// the query and paging with maxResults and pageToken.
package standin.youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class YouTubeStandIn {
    private static final String SUGGEST_HOST = "suggestqueries.google.com";
    /** Held so that its level stays: MockWebServer logs every request at INFO. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Data data;

    private YouTubeStandIn(Data data) {
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 with the data from /standin/youtube/youtube-data.json. */
    public static YouTubeStandIn start() throws IOException {
        Data data;
        try (Reader in = new InputStreamReader(YouTubeStandIn.class.getResourceAsStream("youtube-data.json"),
                StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        SERVER_LOG.setLevel(Level.WARNING);
        final YouTubeStandIn standIn = new YouTubeStandIn(data);
        standIn.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return standIn.answer(request);
                } catch (RuntimeException e) {
                    // Any runtime failure while answering becomes a 500 carrying the exception's
                    // text, and no API key or quota is checked on any request.
                    return error(500, "backendError: " + e);
                }
            }
        });
        standIn.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return standIn;
    }

    /** The root address; the API answers under apiBase() + "youtube/v3/...". */
    public String apiBase() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Sends the suggestion service's requests to this server. */
    public Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (SUGGEST_HOST.equalsIgnoreCase(request.url().host())) {
                    HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1")
                            .port(server.getPort()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        };
    }

    public MockWebServer server() {
        return server;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // already stopped
        }
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        switch (url.encodedPath()) {
            case "/youtube/v3/search":
                return search(url);
            case "/youtube/v3/videos":
                List<Video> found = new ArrayList<>();
                for (String id : param(url, "id", "").split(",")) {
                    Video video = data.video(id.trim());
                    if (video != null) {
                        found.add(video);
                    }
                }
                return page(url, "youtube#videoListResponse", found, Kind.VIDEO, null);
            case "/youtube/v3/playlistItems":
                Playlist playlist = data.playlist(param(url, "playlistId", ""));
                if (playlist == null) {
                    return error(404, "playlistNotFound");
                }
                return page(url, "youtube#playlistItemListResponse", data.videos(playlist.v), Kind.PLAYLIST_ITEM, playlist);
            case "/youtube/v3/playlists":
                String auth = request.getHeader("Authorization");
                // Any token that starts with token- is accepted, and the rest of it names the
                // owner, whereas the API checks a real OAuth token.
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7)
                        : param(url, "access_token", url.queryParameter("oauth_token"));
                // Only mine=true is served, so playlist lookups by channelId or id get 401 here.
                if (!"true".equals(url.queryParameter("mine")) || token == null || !token.startsWith("token-")) {
                    return error(401, "Login Required");
                }
                List<Playlist> mine = new ArrayList<>();
                for (Playlist p : data.playlists) {
                    if (token.substring(6).equals(p.owner)) {
                        mine.add(p);
                    }
                }
                return page(url, "youtube#playlistListResponse", mine, Kind.PLAYLIST, null);
            case "/complete/search":
                return suggestions(param(url, "q", ""));
            default:
                return error(404, "Not Found");
        }
    }

    private MockResponse search(HttpUrl url) {
        List<Video> result = new ArrayList<>();
        String related = url.queryParameter("relatedToVideoId");
        String channelId = url.queryParameter("channelId");
        // Relatedness here is the same channel, then shared ownerless lists, in data-file order,
        // not the API's ranking.
        if (related != null) {
            // Videos of the same channel first, then those sharing one of its genre or chart lists.
            Video of = data.video(related);
            if (of != null) {
                Set<Video> set = new LinkedHashSet<>();
                for (Video v : data.videos) {
                    if (v.c == of.c) {
                        set.add(v);
                    }
                }
                for (Playlist p : data.playlists) {
                    if (p.owner == null && p.v.contains(of.id)) {
                        set.addAll(data.videos(p.v));
                    }
                }
                set.remove(of);
                result.addAll(set);
            }
        } else if (channelId != null) {
            for (Video v : data.videos) {
                if (data.channels.get(v.c).id.equals(channelId)) {
                    result.add(v);
                }
            }
            // order=date is honoured only for channel searches, so other orders and plain q
            // searches keep the data file's order.
            if ("date".equals(url.queryParameter("order"))) {
                Collections.sort(result, new Comparator<Video>() {
                    @Override
                    public int compare(Video a, Video b) {
                        return b.p.compareTo(a.p);
                    }
                });
            }
        } else {
            // Every word of q must appear in the title or the channel's name; an exact title comes first.
            String q = param(url, "q", "").trim().toLowerCase(Locale.ROOT);
            List<String> words = new ArrayList<>(Arrays.asList(q.split("[^\\p{L}\\p{N}]+")));
            words.remove("");
            for (Video v : data.videos) {
                String text = (v.t + " " + data.channels.get(v.c).title).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    if (v.t.toLowerCase(Locale.ROOT).equals(q)) {
                        result.add(0, v);
                    } else {
                        result.add(v);
                    }
                }
            }
        }
        return page(url, "youtube#searchListResponse", result, Kind.SEARCH, null);
    }

    private enum Kind { SEARCH, VIDEO, PLAYLIST_ITEM, PLAYLIST }

    /** One page of the list: maxResults (default 5, at most 50) from the offset the pageToken names. */
    private MockResponse page(HttpUrl url, String kind, List<?> all, Kind itemKind, Playlist playlist) {
        int max;
        int offset;
        try {
            max = Math.max(0, Math.min(50, Integer.parseInt(param(url, "maxResults", "5"))));
            String token = url.queryParameter("pageToken");
            // Page tokens are PAGE plus an offset, e.g. PAGE10 starts at item 10, whereas the
            // API's tokens are opaque; the first four characters are skipped unread.
            offset = token == null || token.isEmpty() ? 0 : Integer.parseInt(token.substring(4));
        } catch (RuntimeException e) {
            return error(400, "invalidPageToken or maxResults");
        }
        if (itemKind == Kind.VIDEO) {
            max = all.size();
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", kind);
        int end = Math.min(all.size(), offset + max);
        if (end < all.size()) {
            body.addProperty("nextPageToken", "PAGE" + end);
        }
        if (offset > 0) {
            body.addProperty("prevPageToken", "PAGE" + Math.max(0, offset - max));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        body.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (int i = offset; i < end; i++) {
            items.add(itemKind == Kind.PLAYLIST ? playlistJson((Playlist) all.get(i))
                    : videoJson((Video) all.get(i), itemKind, playlist, i));
        }
        body.add("items", items);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(body.toString());
    }

    private JsonObject videoJson(Video v, Kind kind, Playlist playlist, int position) {
        JsonObject item = new JsonObject();
        JsonObject snippet = snippet(v.p, data.channels.get(v.c), v.t,
                "Official video of " + v.t + " on " + data.channels.get(v.c).title + ".", v.id);
        if (kind == Kind.SEARCH) {
            item.addProperty("kind", "youtube#searchResult");
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.id);
            item.add("id", id);
        } else if (kind == Kind.VIDEO) {
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", v.id);
            JsonObject details = new JsonObject();
            // Minutes are never split into hours and zero parts stay, e.g. 3725 s gives PT62M5S
            // and 60 s gives PT1M0S, where the API writes PT1H2M5S and PT1M.
            details.addProperty("duration", "PT" + (v.d / 60) + "M" + (v.d % 60) + "S");
            item.add("contentDetails", details);
        } else {
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", playlist.id + "." + position);
            snippet.addProperty("playlistId", playlist.id);
            snippet.addProperty("position", position);
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", "youtube#video");
            resource.addProperty("videoId", v.id);
            snippet.add("resourceId", resource);
        }
        item.add("snippet", snippet);
        return item;
    }

    private JsonObject playlistJson(Playlist p) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#playlist");
        item.addProperty("id", p.id);
        Channel owner = new Channel();
        // The owner's channel id is made from the name's hash, not taken from a real channel.
        owner.id = "UC" + Math.abs(p.owner.hashCode());
        owner.title = p.owner;
        Video first = data.videos(p.v).get(0);
        item.add("snippet", snippet(first.p, owner, p.title, p.v.size() + " videos", first.id));
        JsonObject details = new JsonObject();
        details.addProperty("itemCount", p.v.size());
        item.add("contentDetails", details);
        return item;
    }

    private static JsonObject snippet(String date, Channel channel, String title, String description, String thumbOf) {
        JsonObject snippet = new JsonObject();
        // Every date gets the same fixed time of day.
        snippet.addProperty("publishedAt", date + "T10:00:00.000Z");
        snippet.addProperty("channelId", channel.id);
        snippet.addProperty("title", title);
        snippet.addProperty("description", description);
        JsonObject thumbnails = new JsonObject();
        String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"},
                {"high", "hqdefault", "480", "360"}};
        for (String[] size : sizes) {
            JsonObject thumb = new JsonObject();
            thumb.addProperty("url", "https://i.ytimg.com/vi/" + thumbOf + "/" + size[1] + ".jpg");
            thumb.addProperty("width", Integer.parseInt(size[2]));
            thumb.addProperty("height", Integer.parseInt(size[3]));
            thumbnails.add(size[0], thumb);
        }
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", channel.title);
        return snippet;
    }

    /** The titles holding what was typed, those starting with it first, ten at most. */
    private MockResponse suggestions(String typed) {
        String q = typed.trim().toLowerCase(Locale.ROOT);
        List<String> first = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        for (Video v : data.videos) {
            // Suggestions are lowercased video titles, not the service's query completions, e.g.
            // typing lo lists titles starting with lo before those that only contain it.
            String title = v.t.toLowerCase(Locale.ROOT);
            if (title.startsWith(q)) {
                first.add(title);
            } else if (title.contains(q)) {
                rest.add(title);
            }
        }
        first.addAll(rest);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        for (String s : first.subList(0, Math.min(10, first.size()))) {
            xml.append("<CompleteSuggestion><suggestion data=\"")
                    .append(s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("\"/></CompleteSuggestion>");
        }
        return new MockResponse().setHeader("Content-Type", "text/xml; charset=UTF-8")
                .setBody(xml.append("</toplevel>").toString());
    }

    private static MockResponse error(int code, String message) {
        // The error body has only code and message, without the API's errors array.
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", inner);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(body.toString());
    }

    private static String param(HttpUrl url, String name, String fallback) {
        String value = url.queryParameter(name);
        return value != null ? value : fallback;
    }

    /** The data file: channels, videos (c: channel index, t: title, d: seconds, p: date), playlists. */
    private static final class Data {
        List<Channel> channels;
        List<Video> videos;
        List<Playlist> playlists;

        Video video(String id) {
            for (Video v : videos) {
                if (v.id.equals(id)) {
                    return v;
                }
            }
            return null;
        }

        List<Video> videos(List<String> ids) {
            List<Video> list = new ArrayList<>();
            for (String id : ids) {
                list.add(video(id));
            }
            return list;
        }

        Playlist playlist(String id) {
            for (Playlist p : playlists) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
            return null;
        }
    }

    private static final class Channel {
        String id;
        String title;
    }

    private static final class Video {
        String id;
        int c;
        String t;
        int d;
        String p;
    }

    /** A genre or chart list, or, with an owner, a list of that account (token "token-" + owner). */
    private static final class Playlist {
        String id;
        String title;
        String owner;
        List<String> v;
    }
}
