/*
 * Checks the MVI presenter with two middlewares, "a" then "b", each appending its tag and the
 * action name to a change's trail, and a reducer that joins each change onto the state text with
 * "|". The test expects an action dispatched before start to leave no render and the initial state
 * to render first. It expects one render per action with both tags in order, and a middleware
 * error logged under the presenter's class name without stopping later dispatches. Nothing should
 * render after dispose. The main looper is idled after each dispatch so renders queued on it run.
 */
package com.pridalio.mvi.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pridalio.mvi.Action;
import com.pridalio.mvi.Change;
import com.pridalio.mvi.ViewState;
import com.pridalio.mvi.middleware.AbstractMiddleware;
import com.pridalio.mvi.middleware.Middleware;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.veltetor.student.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PresenterTest extends AppTest {

    static class Act implements Action {
        final String name;

        Act(String name) {
            this.name = name;
        }
    }

    static class Step implements Change {
        final String trail;

        Step(String trail) {
            this.trail = trail;
        }
    }

    static class State implements ViewState {
        final String text;

        State(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** Appends its tag to the change it gets; "fail" makes the first middleware's stream fail. */
    static class Tagging extends AbstractMiddleware<Act, Step, State> {
        private final String tag;

        Tagging(String tag) {
            this.tag = tag;
        }

        @Override
        public Observable<Step> apply(Act action, Step change, State state) {
            // Only the first middleware fails, and only for the action "fail".
            if (action.name.equals("fail") && tag.equals("a")) {
                return Observable.error(new IllegalStateException("middleware broke"));
            }
            // The trail grows once per middleware: for "one", "" becomes "a:one/" and then
            // "a:one/b:one/", which shows that b receives a's output.
            return just(new Step(change.trail + tag + ":" + action.name + "/"));
        }
    }

    static class TestPresenter extends Presenter<Act, Step, State> {
        TestPresenter(ViewRenderer<State> renderer, List<Middleware<Act, Step, State>> middlewares) {
            super(renderer, middlewares);
        }

        @Override
        protected State reduce(Step change, State state) {
            // Each change adds "|" and its trail to the previous text, so "init" with the trail
            // "a:one/b:one/" renders "init|a:one/b:one/".
            return new State(state.text + "|" + change.trail);
        }

        @Override
        protected Step initialChange() {
            // An empty trail, so the first middleware starts from nothing.
            return new Step("");
        }

        @Override
        protected State initialViewState() {
            return new State("init");
        }
    }

    @Test
    public void rendersReducedChangesOfBothMiddlewaresAndSurvivesAnError() {
        List<String> rendered = new ArrayList<>();
        TestPresenter presenter = new TestPresenter(state -> rendered.add(state.text),
            Arrays.asList(new Tagging("a"), new Tagging("b")));

        presenter.dispatch(new Act("early"));
        presenter.start();
        presenter.dispatch(new Act("one"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only two renders, the initial state and "one"; the "early" dispatch left no trace.
        assertEquals(Arrays.asList("init", "init|a:one/b:one/"), rendered);

        presenter.dispatch(new Act("fail"));
        shadowOf(Looper.getMainLooper()).idle();
        presenter.dispatch(new Act("two"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("init|a:one/b:one/|a:two/b:two/", rendered.get(rendered.size() - 1));
        // The failed action rendered nothing, so the three renders are init, one and two.
        assertEquals(3, rendered.size());
        // ShadowLog collects android.util.Log calls; the error is expected under the tag
        // "TestPresenter" with a message that starts with "Error::".
        assertTrue(ShadowLog.getLogsForTag("TestPresenter").stream()
            .anyMatch(log -> log.msg.startsWith("Error::") && log.msg.contains("middleware broke")));

        presenter.dispose();
        presenter.dispatch(new Act("three"));
        shadowOf(Looper.getMainLooper()).idle();
        // After dispose, a further dispatch renders nothing.
        assertEquals(3, rendered.size());
    }
}
