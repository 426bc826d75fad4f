/*
 * Base callback for the OkHttp wrapper that parses a response body with Gson into one object of
 * the class given to the constructor.
 */
package free.youtube.stream.music.task;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LoadJson<T> extends Callback<T> {
    private Class<T> clazz;
    private Gson gson;

    public LoadJson(Gson gson, Class<T> clazz) {
        this.clazz = clazz;
        this.gson = gson;
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        T t = null;
        // Any read or parse error is printed and yields null, which onResponse then receives.
        try {
            String res = response.body().string();
            t = gson.fromJson(res, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
