/*
 * Builds the main screen into the given root and wires it to the graph. The settings widgets start
 * from the flow's current value and write every change back through AppContainer.update. The
 * button acts on the controller's current phase. A collector in the activity's lifecycle scope
 * rewrites the text and the label on each new RouterState.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.util.function.Consumer;

import org.fenvozo.i2pd.R;

/** The main screen: the state, one button and the three settings. */
public final class ContentBuilder implements Consumer<ViewGroup> {
    private final StateFlow configFlow;
    private final ComponentActivity activity;

    public ContentBuilder(StateFlow configFlow, ComponentActivity activity, byte kind) {
        this.configFlow = configFlow;
        this.activity = activity;
    }

    @Override
    public void accept(ViewGroup root) {
        Context c = root.getContext();
        AppContainer g = AppContainer.Companion.graphFor(c);
        RouterController ctl = g.controller;
        RouterConfig cfg = (RouterConfig) configFlow.flow.getValue();
        LinearLayout l = new LinearLayout(c);
        l.setOrientation(LinearLayout.VERTICAL);
        root.addView(l);
        TextView text = new TextView(c);
        Button button = new Button(c);
        RadioGroup themes = new RadioGroup(c);
        Switch secure = new Switch(c), boot = new Switch(c);
        // Radio ids are the child index plus one, so the themes array must follow
        // RouterConfig.Theme's order: the first name gets id 1 for SYSTEM and the third gets id 3
        // for DARK.
        for (String name : c.getResources().getStringArray(R.array.themes)) {
            RadioButton b = new RadioButton(c);
            b.setText(name);
            b.setId(themes.getChildCount() + 1);
            themes.addView(b);
        }
        // Ordinal plus one picks the matching id: DARK, ordinal 2, checks id 3.
        themes.check(cfg.theme.ordinal() + 1);
        secure.setText(R.string.secure_screen);
        secure.setChecked(cfg.secureScreen);
        boot.setText(R.string.start_on_boot);
        boot.setChecked(cfg.startOnBoot);
        for (android.view.View v : new android.view.View[] {text, button, themes, secure, boot}) l.addView(v);
        // Rebuilds the whole config from all three widgets, so a change to one stores the other
        // two unchanged; the checked id minus one gives back the ordinal.
        Runnable save = () -> g.update(new RouterConfig(RouterConfig.Theme.values()[themes.getCheckedRadioButtonId() - 1],
                secure.isChecked(), boot.isChecked()));
        // Listeners are attached only after the initial check and setChecked calls, so building
        // the screen does not write the settings.
        themes.setOnCheckedChangeListener((group, id) -> save.run());
        secure.setOnCheckedChangeListener((v, on) -> save.run());
        boot.setOnCheckedChangeListener((v, on) -> save.run());
        // Inactive: start through the service; otherwise the tile's commands, cancel while stopping.
        button.setOnClickListener(v -> {
            // The phase is read at click time, not at build time, so the button acts on the
            // current state.
            RouterPhase p = ctl.current().phase;
            if (!p.active) ServiceStarter.start(c, ViewTreeIntents.routerIntent(c, "org.fenvozo.i2pd.action.START"));
            else ctl.dispatch(new RouterCommand(ctl, p == RouterPhase.STOPPING ? (byte) 6 : (byte) 2));
        });
        // Tied to the activity's lifecycle scope, so the text and button follow the controller
        // only while the activity lives.
        CoroutinesKt.launch(ScopeKt.lifecycleScope(activity), null, job -> ctl.stateFlow.flow.collect(job, v -> {
            RouterState s = (RouterState) v;
            // The status is appended after a newline when there is one, e.g. "Running" followed by
            // the status record's text.
            text.setText(s.status == null ? s.text(c) : s.text(c) + "\n" + s.status);
            // Start when inactive, a failure included; Cancel while stopping; Stop in every other
            // active phase.
            button.setText(!s.isActive() ? R.string.start : s.phase == RouterPhase.STOPPING ? R.string.cancel : R.string.stop);
        }), 3);
    }
}
