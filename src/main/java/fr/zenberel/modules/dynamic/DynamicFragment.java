/*
 * Reads its source id, title and message from the arguments set by FragmentBuilder_. It stores
 * them in the base-class fields, and the base onCreate then copies the title into the top bar. The
 * view is a single padded TextView showing the message in the default locale. The argument keys
 * are HomeFragment_ constants, the same ones DynamicModuleFactory writes.
 */
package fr.zenberel.modules.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import fr.zenberel.app.HomeFragment_;
import fr.zenberel.modules.common.AbstractModuleFragment;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.Locale;

/**
 * A module page: shows its source's message in the device language, titled with its source's title.
 */
public class DynamicFragment extends AbstractModuleFragment {

    public static FragmentBuilder_ builder() {
        // Each call returns a new builder with its own argument bundle.
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate sets up the top bar from them.
        Bundle args = requireArguments();
        sourceId = args.getLong(HomeFragment_.SOURCE_ID_ARG);
        overrideTitle = args.getString(HomeFragment_.OVERRIDE_TITLE_ARG);
        moduleMessage = args.getParcelable(HomeFragment_.MODULE_MESSAGE_ARG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setPadding(48, 48, 48, 48);
        view.setTextSize(20);
        // The language is read when the view is created. Under a French default locale, a message
        // with en and fr texts shows the fr text; an absent language shows the first text.
        view.setText(moduleMessage.get(Locale.getDefault()));
        return view;
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DynamicFragment> {

        @Override
        public DynamicFragment build() {
            DynamicFragment fragment = new DynamicFragment();
            // The builder's bundle becomes the fragment's arguments, which the FragmentManager
            // restores with the fragment, so onCreate can read them again after recreation.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
