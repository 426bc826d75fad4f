package free.youtube.stream.music.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The player's queue, in play order. toArrayList() hands out the live list, so a view given it
 * once shows every later change.
 */
public class PlayQueue<T> {
    private final ArrayList<T> list = new ArrayList<>();

    public T getAt(int position) {
        return list.get(position);
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean add(T item) {
        return list.add(item);
    }

    public boolean addAll(Collection<? extends T> items) {
        return list.addAll(items);
    }

    public boolean contains(Object item) {
        return list.contains(item);
    }

    public int getIndexOf(Object item) {
        return list.indexOf(item);
    }

    public ArrayList<T> toArrayList() {
        return list;
    }
}
