/*
 * Tests LayoutScreen's editor keys on a two-element layout written to a temporary file, and
 * SpriteTweenAccessor2's combined position and scale tween on a SpriteNode. The key test captures
 * System.err to read what S prints; the tween test registers the accessor itself before starting.
 */
package com.bratetra.hp.maya2.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.bratetra.hp.maya2.GdxTest;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

/** The layout editor's keys and the layout elements' tweens. */
public class ToolTest extends GdxTest {
	@Test
	public void editorKeysHighlightInTurnAndDumpWhatTheFileSays() throws Exception {
		Path file = Files.createTempFile("layout", ".tem");
		Files.write(file, "group:1,x:10,y:20,un:a,w:4,h:4,rotate:30\ngroup:1,x:40,y:20,un:b,w:4,h:4\n".getBytes());
		LayoutScreen layout = new LayoutScreen(file.toString(), new OrthographicCamera(480, 800), null);
		layout.loadFile();
		SpriteNode a = layout.getElementByName("a"), b = layout.getElementByName("b");

		// F1 highlights the first element, then moves on and gives it back its colour.
		layout.keyDown(Keys.F1);
		// The first press reds a; the second gives a back its white and reds b.
		layout.keyDown(Keys.F1);
		assertEquals(Color.WHITE, a.getColor());
		assertEquals(Color.RED, b.getColor());

		// S prints each element as the file would hold it.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Swapped inside try/finally, so System.err is restored even if keyDown throws.
		System.setErr(new PrintStream(out, true));
		try {
			layout.keyDown(Keys.S);
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString(), out.toString().contains("un:a,bd:0,source:null,name:null,w:4.0,h:4.0,sx:0.0,sy:0.0,rotate:30.0\r"));
		// b's line has no rotate key, so it prints 0.0; each line ends with a carriage return.
		assertTrue(out.toString(), out.toString().contains("un:b,bd:0,source:null,name:null,w:4.0,h:4.0,sx:0.0,sy:0.0,rotate:0.0\r"));
		layout.dispose();
		Files.delete(file);
	}

	@Test
	public void positionAndScaleTweenStartsFromTheNodesScale() {
		Tween.registerAccessor(SpriteNode.class, new SpriteTweenAccessor2());
		TweenManager manager = new TweenManager();
		SpriteNode node = new SpriteNode();
		node.setScale(0.25f);
		// Type 4 moves x, y and scale at once. Halfway with linear easing, x goes 0 → 50 of 100
		// and scale 0.25 → 0.25 + 0.5 × (1.25 - 0.25) = 0.75, so the scale starts from the node's
		// own value.
		Tween.to(node, 4, 1f).target(100, 200, 1.25f).ease(Linear.INOUT).start(manager);
		manager.update(0.5f);
		assertEquals(50, node.getX(), 0.01f);
		assertEquals(0.75f, node.getScaleX(), 0.01f);
	}
}
