/*
 * Keeps two SQLite tables, favourite videos and kept playlists, each keyed by its YouTube id. The
 * add and remove methods write them, and the two getAll methods read every row back in rowid order
 * into new beans. SQLiteOpenHelper opens the database on each call and creates both tables the
 * first time.
 */
package free.youtube.stream.music.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.data.video.VideoBean;

import java.util.ArrayList;

/**
 * The app's database: the favourite videos (one row per video, in the order they were added) and
 * the YouTube playlists the user keeps.
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";
    private static final String TABLE_PLAYLIST = "youtube_playlist";

    public DataHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The video id is the primary key, so the same video cannot be stored twice.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (video_id TEXT PRIMARY KEY, title TEXT, descript TEXT,"
                + " thumb TEXT, channel_title TEXT, duration TEXT, published_at TEXT, stt INTEGER)");
        // Keyed by playlist id; addYoutubePlaylist relies on this to update a playlist instead of
        // storing it twice.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (playlist_id TEXT PRIMARY KEY, title TEXT,"
                + " description TEXT, thumbnail TEXT, number_of_videos INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the video as a favourite; a video already stored stays as it is. A bean without an id
     * (a lookup that failed) stores nothing. Returns whether a row was added.
     */
    public boolean addToFavorite(VideoBean bean) {
        if (bean == null || bean.getVideoId() == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("video_id", bean.getVideoId());
        values.put("title", bean.getVideoTitle());
        values.put("descript", bean.getVideoDescript());
        values.put("thumb", bean.getVideoThumb());
        values.put("channel_title", bean.getChannelTitle());
        values.put("duration", bean.getDuration());
        values.put("published_at", bean.getPublishedAt());
        values.put("stt", bean.getStt());
        // With CONFLICT_IGNORE, a duplicate id returns -1 instead of throwing or replacing the
        // row, so false covers both an existing favourite and a failed insert.
        return getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** The favourite videos, oldest first. */
    public ArrayList<VideoBean> getAllFavorite() {
        ArrayList<VideoBean> list = new ArrayList<>();
        // Ordering by rowid gives the order of insertion, since an ignored duplicate never gets a
        // new row.
        Cursor c = getReadableDatabase().query(TABLE_FAVORITE, new String[]{"video_id", "title", "descript",
                "thumb", "channel_title", "duration", "published_at", "stt"}, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                // Column indexes follow the projection array above, so the two must change
                // together.
                list.add(new VideoBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getInt(7)));
            }
        } finally {
            // Closed in finally, so a failing read still releases the cursor.
            c.close();
        }
        return list;
    }

    /** The kept playlists, in the order they were kept; each comes back selected. */
    public ArrayList<PlayList> getAllPlayList() {
        ArrayList<PlayList> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_PLAYLIST, new String[]{"playlist_id", "title", "description",
                "thumbnail", "number_of_videos"}, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                PlayList playList = new PlayList(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4));
                playList.setSelected(true);
                list.add(playList);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Keeps the playlist; keeping it again updates its row in place. */
    public void addYoutubePlaylist(PlayList playList) {
        ContentValues values = new ContentValues();
        values.put("title", playList.getTitle());
        values.put("description", playList.getDescription());
        values.put("thumbnail", playList.getThumbnail());
        values.put("number_of_videos", playList.getNumberOfVideos());
        SQLiteDatabase db = getWritableDatabase();
        // Update first: if no row changed, the id is new, and only then is playlist_id added and
        // the row inserted; e.g. keeping the same playlist twice runs one insert and then one
        // update.
        if (db.update(TABLE_PLAYLIST, values, "playlist_id = ?", new String[]{playList.getPlaylistId()}) == 0) {
            values.put("playlist_id", playList.getPlaylistId());
            db.insert(TABLE_PLAYLIST, null, values);
        }
    }

    public void removeYoutubePlaylist(PlayList playList) {
        // Deletes by id alone; a playlist that was never stored changes nothing.
        getWritableDatabase().delete(TABLE_PLAYLIST, "playlist_id = ?", new String[]{playList.getPlaylistId()});
    }
}
