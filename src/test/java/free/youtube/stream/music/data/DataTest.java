/*
 * Checks the data layer against the local YouTube server: the request addresses Developer builds,
 * the LoadJson and LoadXml parsers, DataHelper's SQLite storage, VideoBean parceling and
 * PlayQueue. setUp starts a fresh server for each test. run sends a request through OkHttpUtils
 * the way the app does and records which callbacks reached the main thread, in order. fetch builds
 * on run: it requires the success sequence and returns the parsed object. The storage test closes
 * and reopens DataHelper, so its reads show what was written to the database file.
 */
package free.youtube.stream.music.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import free.youtube.stream.music.TestSupport;
import free.youtube.stream.music.data.genre.Genres;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.data.video.VideoJson;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.task.LoadXml;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.youtube.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private YouTubeStandIn standIn;
    private final Gson gson = new Gson();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        standIn.shutdown();
    }

    /** Runs a request as the app does; returns what reached the main thread, in order. */
    private <T> List<Object> run(String url, Callback<T> parser) throws Exception {
        final List<Object> events = new ArrayList<>();
        // The wrapper uses the given parser only for parsing, and that runs on OkHttp's thread.
        // Callbacks that arrive off the main thread are recorded as marker strings, so any later
        // assertion on the list fails.
        OkHttpUtils.get().url(url).build().execute(new Callback<T>() {
            @Override
            public void onBefore(Request request, int id) {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "before" : "before off main");
            }

            @Override
            public T parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                return parser.parseNetworkResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                events.add("error");
            }

            @Override
            public void onResponse(T response, int id) {
                // The parsed object itself is stored, which is why fetch can read it back at index
                // 1.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? response : "response off main");
            }

            @Override
            public void onAfter(int id) {
                events.add("after");
            }
        });
        // Callbacks are posted to the paused main looper, so it must be idled repeatedly until
        // onAfter has run. If that takes longer than 10 s, idleUntil throws AssertionError.
        TestSupport.idleUntil(() -> events.contains("after"));
        return events;
    }

    private <T> T fetch(String url, Class<T> type) throws Exception {
        // The empty onResponse is never called, because run's wrapper records the result; only the
        // Gson parsing into the given type is used.
        List<Object> events = run(url, new LoadJson<T>(gson, type) {
            @Override
            public void onResponse(T response, int id) {
            }
        });
        // A failed request also gives three events, [before, error, after]. The isInstance check
        // then rejects "error" and the test fails.
        assertEquals(url + " " + events, 3, events.size());
        assertEquals("before", events.get(0));
        assertTrue(url + " " + events, type.isInstance(events.get(1)));
        assertEquals("after", events.get(2));
        return type.cast(events.get(1));
    }

    @Test
    public void searchPagesTwentyFiveAtATimeAndSuggests() throws Exception {
        // With 25 per page, the first page is full and carries a next-page token. The second page
        // returns 5 and has no token, so the query matches 30 videos in all.
        SearchVideo first = fetch(Developer.getSearchVideos("love", null, 25), SearchVideo.class);
        ArrayList<VideoBean> page1 = VideoBean.getListFromResource(first);
        assertEquals(25, page1.size());
        assertNotNull(first.getNextPageToken());
        SearchVideo second = fetch(Developer.getSearchVideos("love", first.getNextPageToken(), 25), SearchVideo.class);
        ArrayList<VideoBean> page2 = VideoBean.getListFromResource(second);
        assertEquals(5, page2.size());
        assertNull(second.getNextPageToken());
        Set<String> ids = new HashSet<>();
        for (VideoBean bean : page1) {
            ids.add(bean.getVideoId());
        }
        for (VideoBean bean : page2) {
            ids.add(bean.getVideoId());
        }
        // 30 distinct ids across 25 + 5 results means no video appears on both pages.
        assertEquals(30, ids.size());
        for (VideoBean bean : page1) {
            assertTrue(bean.getVideoTitle(), bean.getVideoTitle().toLowerCase(Locale.ROOT).contains("love"));
            assertTrue(bean.getVideoThumb().startsWith("https://"));
        }
        // A query with no matches still succeeds. The parsed list is empty, and there is no
        // onError.
        assertTrue(VideoBean.getListFromResource(fetch(Developer.getSearchVideos("zzqx", null, 25),
                SearchVideo.class)).isEmpty());

        // the suggestion service's address as TabSearch writes it, reaching the stand-in
        List<Object> xml = run("https://suggestqueries.google.com/complete/search?client=&output=toolbar&ds=yt&hl=en&q="
                + Uri.encode("love me"), new LoadXml(app) {
            @Override
            public void onResponse(String response, int id) {
            }
        });
        // Index 1 holds the parsed body only on success; after an error it is the string "error",
        // and startsWith fails.
        String body = (String) xml.get(1);
        assertTrue(body, body.startsWith("<?xml") && body.contains("<suggestion data=\"mira stone - love me slowly\"/>"));
        // The answer is narrowed to the query, so text containing "endless" must not appear.
        assertFalse(body, body.contains("endless"));

        // an address the API does not know: onError, then onAfter
        assertEquals("[before, error, after]", run(Developer.getVideos("PLnone", "VN", 25),
                new LoadJson<PlayListVideo>(gson, PlayListVideo.class) {
                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                    }
                }).toString());
    }

    @Test
    public void genresChannelsAndChartListTheirVideos() throws Exception {
        List<Genres.GenresBean> genres = gson.fromJson(Developer.getAssets(app.getResources(), "genres.json"),
                Genres.class).getGenres();
        assertTrue(genres.size() >= 4);
        for (Genres.GenresBean genre : genres) {
            // getIdentifier returns 0 when no raw resource has that name, so each genre's thumb
            // must name a bundled file.
            assertNotEquals(genre.getThumb(), 0, app.getResources().getIdentifier(genre.getThumb(), "raw",
                    app.getPackageName()));
            PlayListVideo videos = fetch(Developer.getVideos(genre.getPlayListId(), "VN", 25), PlayListVideo.class);
            assertFalse(genre.getGenreTitle(), VideoBean.getListFromResource(videos).isEmpty());
        }
        // The second genre's playlist is paged as 25 then 2, and its last page has no token.
        Genres.GenresBean ballad = genres.get(1);
        PlayListVideo page1 = fetch(Developer.getVideos(ballad.getPlayListId(), "VN", 25), PlayListVideo.class);
        assertEquals(25, VideoBean.getListFromResource(page1).size());
        PlayListVideo page2 = fetch(Developer.getVideos(ballad.getPlayListId(), "VN", 25, page1.getNextPageToken()),
                PlayListVideo.class);
        assertEquals(2, VideoBean.getListFromResource(page2).size());
        assertNull(page2.getNextPageToken());

        List<Channel.ChannelBean> channels = gson.fromJson(Developer.getAssets(app.getResources(), "channels.json"),
                Channel.class).getChannels();
        assertTrue(channels.size() >= 6);
        for (Channel.ChannelBean channel : channels) {
            SearchVideo videos = fetch(Developer.getChannelVideos(channel.getChannelId(), null, "VN", 25),
                    SearchVideo.class);
            ArrayList<VideoBean> list = VideoBean.getListFromResource(videos);
            assertFalse(channel.getName(), list.isEmpty());
            for (VideoBean bean : list) {
                // Every video returned for a channel must carry that channel's name as its
                // channelTitle.
                assertEquals(channel.getName(), bean.getChannelTitle());
            }
        }

        // each chart entry is found by a search for its title, as the chart screen does
        VideoBean[] chart = gson.fromJson(Developer.getAssets(app.getResources(), "chart.json"), VideoBean[].class);
        assertEquals(10, chart.length);
        for (int i = 0; i < chart.length; i++) {
            // Chart entries are numbered by stt from 1 to 10 in file order. A search limited to
            // one result must return the exact title first.
            assertEquals(i + 1, chart[i].getStt());
            SearchVideo found = fetch(Developer.getSearchVideos(chart[i].getVideoTitle(), null, 1), SearchVideo.class);
            assertEquals(chart[i].getVideoTitle(), found.getItems().get(0).getSnippet().getTitle());
        }
    }

    @Test
    public void linkIdComesBackWithItsTitle() throws Exception {
        SearchVideo search = fetch(Developer.getSearchVideos("Sugar Rush", null, 1), SearchVideo.class);
        // The id comes from a search, so the info lookup below is checked against a video the
        // server actually holds.
        String id = search.getItems().get(0).getId().getVideoId();
        VideoJson info = fetch(Developer.getVideoInfo(id), VideoJson.class);
        assertEquals(1, info.getItems().size());
        assertEquals(id, info.getItems().get(0).getId());
        assertEquals("Lily Moon - Sugar Rush", info.getItems().get(0).getSnippet().getTitle());
        // An unknown id yields an empty items list, not an error; otherwise fetch would fail.
        assertTrue(fetch(Developer.getVideoInfo("nosuchvideo"), VideoJson.class).getItems().isEmpty());
    }

    @Test
    public void favouriteAddedTwiceIsStoredOnceAndPlaylistsAreKept() {
        DataHelper helper = new DataHelper(app, "db.sqlite");
        VideoBean video = new VideoBean("abcdefghijk", "Song", "About it", "https://t/1.jpg", "Channel", "03:10",
                "2016-01-01T10:00:00.000Z", 0);
        assertTrue(helper.addToFavorite(video));
        // Duplicates are detected by video id: the same id with a different title is refused, and
        // so is null.
        assertFalse(helper.addToFavorite(new VideoBean("abcdefghijk", "Song again", null, null, null, null, null, 0)));
        assertFalse(helper.addToFavorite(null));
        helper.addToFavorite(new VideoBean("second00000", "Other", null, null, null, null, null, 0));
        helper.addYoutubePlaylist(new PlayList("PL1", "Road", "15 videos", "https://t/2.jpg", 15));
        helper.addYoutubePlaylist(new PlayList("PL2", "Study", "12 videos", null, 12));
        // Adding PL1 again replaces its fields in place. The reread shows one PL1, titled "Road
        // Trip" with 16 videos, still first.
        helper.addYoutubePlaylist(new PlayList("PL1", "Road Trip", "16 videos", "https://t/2.jpg", 16));
        // Removal matches by playlist id alone, so the other fields may be null.
        helper.removeYoutubePlaylist(new PlayList("PL2", null, null, null, 0));
        helper.addYoutubePlaylist(new PlayList("PL3", "Chill", "13 videos", null, 13));
        helper.close();

        // Reopening the same file after close proves the rows were stored, not just held in the
        // helper.
        helper = new DataHelper(app, "db.sqlite");
        ArrayList<VideoBean> favourites = helper.getAllFavorite();
        assertEquals(2, favourites.size());
        // The refused duplicate did not overwrite: the first favourite still has the original
        // title and duration.
        assertEquals("Song", favourites.get(0).getVideoTitle());
        assertEquals("03:10", favourites.get(0).getDuration());
        assertEquals("second00000", favourites.get(1).getVideoId());
        ArrayList<PlayList> kept = helper.getAllPlayList();
        assertEquals(2, kept.size());
        assertEquals("Road Trip", kept.get(0).getTitle());
        assertEquals(16, kept.get(0).getNumberOfVideos());
        assertTrue(kept.get(0).isSelected());
        assertEquals("PL3", kept.get(1).getPlaylistId());
        helper.close();
    }

    @Test
    public void beansOfOneVideoAreEqualInTheQueue() {
        VideoBean bean = new VideoBean("abcdefghijk", "Song", "About it", "https://t/1.jpg", "Channel", "03:10",
                "2016-01-01", 3);
        // The data position must be rewound to 0 after writing; otherwise reading would start past
        // the written bean.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        parcel.setDataPosition(0);
        VideoBean copy = parcel.readParcelable(VideoBean.class.getClassLoader());
        parcel.recycle();
        // The copy is a different object yet equal, which is what lets the queue find it.
        assertEquals(bean, copy);
        assertEquals("Song", copy.getVideoTitle());
        assertEquals(3, copy.getStt());

        PlayQueue<Object> queue = new PlayQueue<>();
        // The list is taken before any add, yet it reports 2 after the adds and 0 after clear. It
        // tracks the queue's contents rather than a snapshot.
        ArrayList<Object> shown = queue.toArrayList();
        queue.add(new VideoBean("other000000"));
        queue.add(bean);
        assertTrue(queue.contains(copy));
        assertEquals(1, queue.getIndexOf(copy));
        // Lookup uses equality, but getAt returns the instance that was added, not the copy used
        // to find it.
        assertSame(bean, queue.getAt(1));
        assertEquals(2, shown.size());
        // chart entries without an id yet are told apart
        VideoBean[] chart = gson.fromJson("[{\"videoTitle\":\"a\"},{\"videoTitle\":\"b\"}]", VideoBean[].class);
        assertNotEquals(chart[0], chart[1]);
        queue.clear();
        assertEquals(0, shown.size());
    }
}
