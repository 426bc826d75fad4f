package free.youtube.stream.music.task;

import android.content.Context;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback that hands the response body as text (such as the suggestion service's XML) to
 * onResponse; onError does nothing unless a subclass overrides it.
 */
public abstract class LoadXml extends Callback<String> {
    protected Context context;

    public LoadXml(Context context) {
        this.context = context;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
}
