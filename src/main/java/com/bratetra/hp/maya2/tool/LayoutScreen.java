/*
 * Loads a text layout file of comma-separated key:value pairs into a list of SpriteNode elements
 * and draws them with its own SpriteBatch under the supplied camera. loadFile turns each line into
 * a map, and parseElement builds a node from it, optionally with a hidden click node attached as
 * its parent. dumpElements prints the list back in the same key format, so positions edited with
 * the keyboard or by dragging can be saved. As an input processor, touches toggle nodes and fire
 * the listener for nodes that have a parent. animateIn and animateOut tween the nodes between
 * their stored and local Y, and switch input on or off. render draws a whole frame; beginFrame,
 * drawElements and endFrame split it and must be called in that order.
 */
package com.bratetra.hp.maya2.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LayoutScreen implements InputProcessor{
	/**
	 * 动画管理器
	 */
	private TweenManager tweenManager;
	/**
	 * 画布
	 */
	private SpriteBatch batch;

	/**
	 * 排版元素
	 */
	private ArrayList<SpriteNode> elements = new ArrayList<SpriteNode>();

	Vector3 touchPos = new Vector3();
	private LoadCallback loadListener;
	private SpriteCallback listener;

	private Camera camera;

	private String fileName;

	private AssetLoader resources;

	/**
	 * Tween.registerAccessor is static, so every new screen re-registers the accessor used for all
	 * SpriteNode tweens; the batch holds 50 sprites before it flushes.
	 */
	public LayoutScreen(String file, Camera cam, AssetLoader res) {
		fileName = file;
		batch = new SpriteBatch(50);
		camera = cam;
		resources = res;
		tweenManager = new TweenManager();
		Tween.registerAccessor(SpriteNode.class, new SpriteTweenAccessor2());
	}

	public void setLoadListener(LoadCallback listener) {
		this.loadListener = listener;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public void setListener(SpriteCallback listener) {
		this.listener = listener;
	}

	/**
	 * Returns the live list, so changes to it affect drawing and input directly.
	 */
	public ArrayList<SpriteNode> getElements() {
		return elements;
	}

	/**
	 * Prints one line per element to stderr, separated by "\r", using the keys parseElement reads.
	 * bd is written inverted (enabled gives 0), and sx and sy are rebuilt as position minus local
	 * position.
	 */
	private void dumpElements() {
		String text = "";
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode si = elements.get(m);
			text += "group:" + si.getGroup();
			text += ",x:" + si.getX();
			text += ",y:" + si.getY();
			text += ",un:" + si.getCaption();
			if(si.parent != null) {
				text += ",click:" + si.getClick();
			}
			if(si.isEnabled()) {
				text += ",bd:0";
			}else {
				text += ",bd:1";
			}
			// Labels are written with their font key and type:lable, and images with source and
			// name, matching the two branches in parseElement.
			if(si.hasFont()) { //is text
				text+= ",font:"+si.getName();
				text+= ",type:lable";
			}else {
				text += ",source:"+si.getSource();
				text += ",name:"+si.getName();
			}
			text+= ",w:"+si.getWidth();
			text+= ",h:"+si.getHeight();
			text+= ",sx:"+(si.getX()-si.getLocalX());
			text+= ",sy:"+(si.getY()-si.getLocalY());
			// Written back negated, as "rotate" is read; 0 - keeps an unrotated element at 0.0.
			text +=",rotate:"+(0 - si.getRotation());
			text += "\r";
		}
		System.err.println(text);
	}

	/**
	 * Clears the list first, so pressing L replaces the layout rather than adding to it. The
	 * listener runs only after every line has been parsed, an IOException is rethrown as a
	 * GdxRuntimeException, and the reader is always closed.
	 */
	public void loadFile() {
		elements.clear();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(Gdx.files.internal(fileName).read()),
				64);
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.substring(0);
				line = line.trim();
				String[] rows = line.split(",");
				// A line without a comma is skipped, so blank lines and single-pair lines produce
				// no element.
				if (rows.length > 1) {
					HashMap config = new HashMap();

					for (String row : rows) {
						row = row.substring(0);
						row = row.trim();
						String[] temp = row.split(":");
						// Only exact key:value pairs are kept: "x:120" stores "120", while "a:b:c"
						// and "x:" are dropped.
						if (temp.length == 2)
							config.put(temp[0], temp[1]);
					}
					parseElement(config);
					config.clear();
				}
			}
			if (loadListener != null)
				loadListener.onLoaded();
		} catch (IOException ex) {
			throw new GdxRuntimeException(
					"Error reading polygon shape file: " + fileName);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * A sprite is looked up only when a source is given; otherwise the node is built empty. The
	 * caption falls back from "un" to "name", and String.valueOf turns a missing name into the
	 * text "null", which getElementByName then matches against.
	 */
	private void parseElement(Map config) {
		String resource = (String) config.get("source");
		String item = (String) config.get("name");
		String click = (String) config.get("click");
		config.get("des");
		Sprite s = null;
		if (resource != null)
			s = resources.findSprite(resource, item);
		SpriteNode e;
		if (s == null) {
			e = new SpriteNode();
		} else {
			e = new SpriteNode(s);
		}
		String type = (String) config.get("type");
		float x = GameMath.toFloat(config.get("x"));
		float y =GameMath.toFloat( config.get("y"));
		e.setSource(resource);
		if (config.get("un") != null)
			e.setCaption(String.valueOf(config.get("un")));
		else
			e.setCaption(String.valueOf(config.get("name")));
		if(config.get("name") != null) {
			e.setName(String.valueOf(config.get("name")));
		}
		// For labels the name is overwritten with the font key, which the dump writes back as
		// "font".
		if (type != null && type.equals("lable")) {
			e.setFont(
					resources.getBitmapFont((String) config.get("font")));
			e.setName((String) config.get("font"));
		}
		if (config.get("click") != null)
			e.setClick(String.valueOf(config.get("click")));
		int group = GameMath.toInt(config.get("group"));
		// The stored position is kept alongside the current one because animateIn tweens back to
		// the stored Y.
		e.setStoredPosition(x, y);
		e.setPosition(x, y);
		// h is read only when w is present, and the origin is placed at the centre of that size.
		if (config.get("w") != null) {
			float width = GameMath.toFloat(config.get("w"));
			float height = GameMath.toFloat(config.get("h"));
			e.setSize(width, height);
			e.setOrigin(width / 2, height / 2);
		}
		if(config.get("sy")!=null) {
			float sy  = GameMath.toFloat(config.get("sy"));
			e.setOffsetY(sy);
		}
		if(config.get("sx")!=null) {
			float sx  = GameMath.toFloat(config.get("sx"));
			e.setOffsetX(sx);
		}
		// Both "ro" and "rotate" set rotation. "rotate" is applied later and negated, so it wins
		// when both keys are present.
		if(config.get("ro")!=null) {
			float rotate = GameMath.toFloat(config.get("ro"));
			e.setRotation(rotate);
		}
		if(config.get("sc")!=null) {
			float scale = GameMath.toFloat(config.get("sc"));
			e.setScale(scale);
		}
		if(config.get("check")!=null) {
			e.setChained(true);
		}
		// bd:0 enables the node and any other number disables it; with no bd key the node keeps
		// its default.
		if(config.get("bd")!=null) {
			int rr = GameMath.toInt(config.get("bd"));
			if(rr == 0) {
				e.setEnabled(true);
			}else {
				e.setEnabled(false);
			}
		}
		// Only the value "x" flips horizontally; other values are ignored.
		if(config.get("tr")!=null) {
			String tr =(String)config.get("tr");
			if(tr.equals("x")) {
				e.setFlip(true, false);
			}
		}
		if(config.get("rotate")!=null) {
			float rotate = GameMath.toFloat(config.get("rotate"));
			e.setRotation(-rotate);
		}
		e.setGroup(group);
		elements.add(e);
		// The click sprite comes from the same source and is placed hidden at the same spot as the
		// node's parent. touchUp acts only on nodes that have a parent, so a failed lookup leaves
		// the element inert.
		if (click != null) {
			s = resources.findSprite(resource, click);
			if (s != null) {
				SpriteNode e0 = new SpriteNode(s);
				e0.setStoredPosition(x, y);
				e0.setPosition(x, y);
				e0.hide();
				e.setParent(e0);
			}
		}
	}

	/**
	 * Reused by every getElementsByGroup call, so a returned list is overwritten by the next call.
	 */
	ArrayList<SpriteNode> groupElements = new ArrayList<SpriteNode>();

	public ArrayList<SpriteNode> getElementsByGroup(int group) {
		groupElements.clear();
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			if (e.inGroup(group)) {
				groupElements.add(e);
			}
		}
		return groupElements;
	}

	/**
	 * Disposes the batch, so the screen must not render after this.
	 */
	public void dispose() {
		elements.clear();
		batch.dispose();
		tweenManager.killAll();
	}

	/**
	 * Tweens advance before drawing, so positions are current this frame. Blending is switched for
	 * each element from its enabled flag.
	 */
	public void render(float deltaTime) {

		tweenManager.update(deltaTime);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		batch.begin();
		for (int m = 0; m < elements.size(); m++) {
			if (!elements.get(m).isEnabled()) {
				batch.disableBlending();
			} else {
				batch.enableBlending();
			}
			elements.get(m).draw(batch);
		}
		batch.end();
	}
	/**
	 * Leaves the batch begun; drawElements and other draws must follow, then endFrame.
	 */
	public void beginFrame(float deltaTime) {
		tweenManager.update(deltaTime);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		batch.begin();
	}
	public void drawElements() {
		for (int m = 0; m < elements.size(); m++) {
			if (!elements.get(m).isEnabled()) {
				batch.disableBlending();
			} else {
				batch.enableBlending();
			}
			elements.get(m).draw(batch);
		}
	}
	public void endFrame() {
		batch.end();
	}
	/**
	 * F1 moves the highlight from the highlighted node to the next one. After the last node, one
	 * press clears the highlight and the next starts again at the first. With no elements, the
	 * fallback get(0) throws. Every key returns false, so the event is never consumed.
	 */
	@Override
	public boolean keyDown(int keycode) {
		// F1: move the highlight to the next element
		if (keycode == Keys.F1) {
			boolean next = false;
			for (int m = 0; m < elements.size(); m++) {
				SpriteNode e = elements.get(m);
				if (next) {
					e.highlight();
					break;
				}
				if (e.highlighted) {
					// select next one
					e.unhighlight();
					next = true;
				}
			}
			if (!next)
				elements.get(0).highlight();
		}
		// Arrow keys move each highlighted node by one world unit; UP increases Y.
		if (keycode == Keys.LEFT) {
			for (SpriteNode e : elements) {
				if (e.highlighted) {
					e.setX(e.getX() - 1F);
				}
			}
		}
		if (keycode == Keys.RIGHT) {
			for (SpriteNode e : elements) {
				if (e.highlighted) {
					e.setX(e.getX() + 1F);
				}
			}
		}
		if (keycode == Keys.UP) {
			for (SpriteNode e : elements) {
				if (e.highlighted) {
					e.setY(e.getY() + 1F);
				}
			}
		}
		if (keycode == Keys.DOWN) {
			for (SpriteNode e : elements) {
				if (e.highlighted) {
					e.setY(e.getY() - 1F);
				}
			}
		}
		if (keycode == Keys.S) {
			dumpElements();
		}
		if (keycode == Keys.L) {
			loadFile();
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Screen coordinates are unprojected into world space, and every node containing the point
	 * toggles, including overlapping ones.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchPos.x = screenX;
		touchPos.y = screenY;
		camera.unproject(touchPos);
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			if (e.containsPoint(touchPos.x, touchPos.y)) {
				e.toggle();
			}
		}
		return false;
	}

	/**
	 * The listener fires for each hit node that has a parent, while activate runs on every node
	 * whether it was hit or not.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchPos.x = screenX;
		touchPos.y = screenY;
		camera.unproject(touchPos);
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			if (e.containsPoint(touchPos.x, touchPos.y) && e.hasParent() && listener != null) {
				listener.onAction(e);
			}
			e.activate();
		}
		return false;
	}

	/**
	 * Highlighted nodes jump straight to the touch point rather than moving by the drag delta.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		touchPos.x = screenX;
		touchPos.y = screenY;
		camera.unproject(touchPos);
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			if (e.highlighted) {
				e.setX(touchPos.x);
				e.setY(touchPos.y);
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Matches on caption rather than name and returns the first match in list order, or null.
	 */
	public SpriteNode getElementByName(String name) {
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			if (e.getCaption().equals(name)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Draws with the caller's batch, which must already be begun, and leaves blending untouched.
	 */
	public void drawGroup(SpriteBatch batch, int group) {
		for (int m = 0; m < elements.size(); m++) {
			if (elements.get(m).inGroup(group))
				elements.get(m).draw(batch);
		}
	}

	/**
	 * Each tween's target (current X, stored Y) is captured before the node is snapped to its
	 * local Y, so all nodes slide from local to stored Y over 0.5s in parallel. Input is handed to
	 * this screen only when the timeline completes.
	 */
	public void animateIn() {
		Timeline tl = Timeline.createParallel();
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			tl.push(Tween.to(e, 3, 0.5F).target(e.getX(), e.getStoredY())
					.ease(Linear.INOUT));
			e.setY(e.getLocalY());
		}
		tl.start(getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.COMPLETE) {
					Gdx.input.setInputProcessor(LayoutScreen.this);
				}
			}});
	}

	/**
	 * Input is switched off at once, the nodes slide to their local Y, and the listener stored as
	 * user data is called with 1 when the timeline completes.
	 */
	public void animateOut(CompletionListener event) {
		Gdx.input.setInputProcessor(null);
		Timeline tl = Timeline.createParallel();
		for (int m = 0; m < elements.size(); m++) {
			SpriteNode e = elements.get(m);
			tl.push(Tween.to(e, 3, 0.5F).target(e.getX(), e.getLocalY())
					.ease(Linear.INOUT));
		}
		tl.start(getTweenManager()).setUserData(event).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.COMPLETE && source.getUserData() != null) {
					((CompletionListener)source.getUserData()).onComplete(1);
				}
			}});
	}

	public SpriteBatch getBatch() {
		return batch;
	}
}
