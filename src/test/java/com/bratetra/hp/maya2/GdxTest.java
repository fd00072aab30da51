package com.bratetra.hp.maya2;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.junit.BeforeClass;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.screen.MainMenuScreen;
import com.bratetra.hp.maya2.tool.SpriteNode;

/**
 * Starts libGDX's headless backend once, with a mocked GL20 whose shaders and programs build, a
 * 480x800 screen and an input that keeps the processor the game sets, so tests touch as a player.
 */
public abstract class GdxTest {
	/** The key that the input reports held down, or -1. */
	public static int heldKey = -1;

	@BeforeClass
	public static void startGdx() {
		// Once per JVM, so Gdx state, mocks and preferences carry over between test classes.
		if (Gdx.app != null) return;
		// Created first so the assignments below replace what it installs.
		new HeadlessApplication(new ApplicationAdapter() {});
		GL20 gl = mock(GL20.class);
		// Non-zero ids, since GL returns 0 when creation fails.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Only compile and link status report success; every other query reads 0.
		Answer<Void> ok = invocation -> {
			int pname = invocation.getArgument(1);
			((IntBuffer) invocation.getArgument(2)).put(0,
					pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		};
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Both fields are set because libGDX code reads either one.
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = spy(new MockGraphics());
		doReturn(480).when(graphics).getWidth();
		doReturn(800).when(graphics).getHeight();
		// A fixed step of 1/60 s, so the 120 frames in settle are two seconds of game time.
		doReturn(1 / 60f).when(graphics).getDeltaTime();
		Gdx.graphics = graphics;
		// Keeps the processor so that tap can call straight into it.
		Gdx.input = new MockInput() {
			InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}

			@Override
			public boolean isKeyPressed(int key) {
				// heldKey is static and outlives a test, so set it back to -1 afterwards.
				return key == heldKey;
			}
		};
	}

	/** The game under test, started by launch. */
	public static MainGame game;

	/** Starts the game on fresh or kept preferences, as the desktop start does, and waits for the menu. */
	public static MainGame launch(String prefs, boolean fresh) {
		if (fresh) {
			// Flushed so the stored preferences are emptied, not only the copy in memory, before
			// the game reads them.
			Gdx.app.getPreferences(prefs).clear();
			Gdx.app.getPreferences(prefs).flush();
		}
		game = new MainGame(false, null, prefs);
		game.create();
		settle(MainMenuScreen.class);
		return game;
	}

	/** Renders frames until the screen is of the given kind; assets load on their own thread. */
	public static <T extends Screen> T await(Class<T> kind) {
		// Times out after 30 s of wall time rather than a number of frames, because loading runs
		// on another thread.
		for (long t = System.currentTimeMillis(); !kind.isInstance(game.getScreen()) && System.currentTimeMillis() - t < 30000;) game.render();
		if (!kind.isInstance(game.getScreen())) throw new AssertionError("no " + kind.getSimpleName() + " but " + game.getScreen());
		return kind.cast(game.getScreen());
	}

	/** Waits for the screen, then two seconds more, so its slide-in has ended. */
	public static <T extends Screen> T settle(Class<T> kind) {
		T screen = await(kind);
		frames(120);
		return screen;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) game.render();
	}

	/** A tap at a point of the 480x800 world, through the current input processor. */
	public static void tap(float x, float y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Flips y, since the world's origin is bottom-left and touch input's is top-left: y = 100
		// becomes screen row 700.
		input.touchDown((int) x, (int) (800 - y), 0, 0);
		input.touchUp((int) x, (int) (800 - y), 0, 0);
	}

	public static void tap(SpriteNode node) {
		// The node's centre: its position plus half its size.
		tap(node.getX() + node.getWidth() / 2, node.getY() + node.getHeight() / 2);
	}

	/** Reads a private field, for state the game keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// Looks only at the object's own class, so a field declared in a superclass ends in an
			// AssertionError.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
