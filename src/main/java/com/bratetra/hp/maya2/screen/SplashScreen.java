/*
 * Shows a splash layout while asset groups load, then hands off. Each frame advances the first
 * unfinished task, builds the splash layout once the splash resources have finished, and draws it
 * when it exists. When every task is done, it runs each task's loadAll(), disposes the splash
 * assets and tells the navigator "splash_finish". setResources() must be called before the first
 * render().
 */
package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.GameAssets;
import com.bratetra.hp.maya2.tool.GameCamera;
import com.bratetra.hp.maya2.tool.LayoutScreen;

import java.util.ArrayList;

public class SplashScreen implements Screen {
    private LayoutScreen splashStage;
    private AssetLoader resources;
    /**
     * Loaded in the order they were added; with an empty list the loop never sets loaded, so the
     * hand-off never happens.
     */
    private ArrayList<GameAssets> tasks = new ArrayList<>();
    private ScreenNavigator listener;
    private boolean loaded = false;

    public SplashScreen(ScreenNavigator listener) {
        this.listener = listener;
    }

    public void addTask(GameAssets task) {
        tasks.add(task);
    }

    /**
     * resources must already be set, since it is disposed without a null check; the splash stage
     * exists only if the splash resources finished loading.
     */
    public void releaseResources() {
        if (splashStage != null)
            splashStage.dispose();
        resources.dispose();
    }

    @Override
    public void render(float delta) {
        // Advance the first unfinished task one step per frame; loaded is true once all are done
        for (AssetManager assetLoader : tasks) {
            if (assetLoader.getProgress() < 1) {
                assetLoader.update();
                loaded = false;
                break;
            }
            loaded = true;
        }
        // Until the splash resources report full progress, nothing is built and nothing is drawn.
        if (resources.getProgress() < 1)
            ;
        else {
            // The splash stage is built only once, because later frames find it non-null.
            if (splashStage == null) {
                resources.update();
                resources.loadAll();
                splashStage = new LayoutScreen("data/texture/tem/splash.tem",
                        GameCamera.getInstance().getCamera(), resources);
                splashStage.loadFile();
            }
        }
        if (splashStage != null)
            splashStage.render(delta);
        // Tasks are finished before the splash assets are released and before the navigator is
        // told to move on.
        if (loaded) {
            finishTasks();
            releaseResources();
            listener.navigateTo("splash_finish");
        }
    }

    /**
     * loadAll() is called on each task after its progress has reached 1.
     */
    public void finishTasks() {
        for (GameAssets task : tasks) {
            task.loadAll();
        }
    }

    @Override
    public void resize(int i, int i1) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    public void setResources(AssetLoader resources) {
        this.resources = resources;
    }

	@Override
	public void dispose() {
	}
}
