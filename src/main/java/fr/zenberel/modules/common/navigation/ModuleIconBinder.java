package fr.zenberel.modules.common.navigation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.app.R;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;

/**
 * Makes the view of a bar icon: its module's title on a solid placeholder shape.
 */
public class ModuleIconBinder {

    /**
     * @return a view, not yet attached to parent, whose click reports the icon and its index in parent
     */
    public View getView(ViewGroup parent, Config.BarIcon icon, ArrayListRecyclerAdapter.OnClickListener<Config.BarIcon> listener) {
        TextView view = new TextView(parent.getContext());
        view.setText(icon.getSource().getTitle());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 12, 24, 12);
        view.setBackgroundResource(R.drawable.lp_module_icon);
        view.setOnClickListener(v -> listener.onItemClick(parent.indexOfChild(v), icon));
        return view;
    }
}
