package fr.zenberel.modules.common.list;

/**
 * Holds the click callback that the module lists and bars share.
 */
public class ArrayListRecyclerAdapter {

    public interface OnClickListener<T> {
        void onItemClick(int position, T dataModel);
    }
}
