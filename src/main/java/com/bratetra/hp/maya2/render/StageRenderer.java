/*
 * Draws one stage: a layout loaded from the config and the track renderers added to it, all under
 * one camera. The layout has groups 0, 1 and 2, drawn by renderPlayLayer, renderPauseLayer and
 * renderOverlay. The constructor makes the layout the input processor, and a tapped node captioned
 * "pause" pauses the owning screen. addRenderable gives each track the node, end and warning
 * sprites from the config.
 */
package com.bratetra.hp.maya2.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.bratetra.hp.maya2.engine.TrackRenderer;
import com.bratetra.hp.maya2.tool.AssetLoader;
import com.bratetra.hp.maya2.tool.LayoutScreen;
import com.bratetra.hp.maya2.tool.SpriteCallback;
import com.bratetra.hp.maya2.tool.SpriteNode;

import java.util.ArrayList;

public class StageRenderer {
	/**
	 * Wraps the ShapeRenderer as a Disposable so dispose can release it.
	 */
	public class ShapeRendererHolder implements Disposable{
		ShapeRenderer shapeRenderer = new ShapeRenderer();
		
		@Override
		public void dispose() {			
			shapeRenderer.dispose();
		}
	}
	
	private Camera camera;
	private ArrayList<TrackRenderer> items = new ArrayList<TrackRenderer>();
	private PolygonSpriteBatch polygonBatch = new PolygonSpriteBatch();
	/**
	 * The sprite batch holds up to 100 sprites before it flushes.
	 */
	private SpriteBatch spriteBatch = new SpriteBatch(100);
	private ShapeRendererHolder shapeHolder = new ShapeRendererHolder();
	
	private AssetLoader config;
	private LayoutScreen stage;
	private Screen screen;

	public StageRenderer(Screen screen, Camera targetCam, AssetLoader def, String stageName) {
		this.camera = targetCam;
		this.config = def;
		
		stage = new LayoutScreen(stageName, this.camera, this.config);
		// The layout file is loaded before the listener is attached and before input is routed to
		// the stage.
		stage.loadFile();
	
		this.screen = screen;
		stage.setListener(new SpriteCallback(){
			@Override
			public void onAction(SpriteNode node) {
				if(node.getCaption().equals("pause")) {
					StageRenderer.this.screen.pause();
				}
			}
		});
		
		// This replaces any earlier input processor, so the last StageRenderer built receives all
		// input.
		Gdx.input.setInputProcessor(stage);
	}
	
	public LayoutScreen getStage() {
		return stage;
	}

	/**
	 * Chooses the node sprite by radius in 12-unit bands: 13..24 is r1 and 109..120 is r9. For
	 * example, radius 30 gives r2. A radius of 12 or less, or above 120, falls back to r0.
	 */
	public void addRenderable(TrackRenderer renderer, int radius) {
		items.add(renderer);

		String res = "r0";
		if(radius>12&&radius<=24) {
			res="r1";
		}else if(radius>24&&radius<=36) {
			res="r2";
		}else if(radius>36&&radius<=48) {
			res="r3";
		}else if(radius>48&&radius<=60) {
			res="r4";
		}else if(radius>60&&radius<=72) {
			res="r5";
		}else if(radius>72&&radius<=84) {
			res="r6";
		}else if(radius>84&&radius<=96) {
			res="r7";
		}else if(radius>96&&radius<=108) {
			res="r8";
		}else if(radius>108&&radius<=120) {
			res="r9";
		}
		
		renderer.createNodeSprites(config.findSprite("sbbbbb", "bs0"), config.findSprite("sbbbbb", res));
		renderer.setEndSprites(config.findSprite("sbbbbb", "dst0"), config.findSprite("sbbbbb", "dst1"));
		renderer.initSprites(config.findSprite("stage", "arrow_warn"), config.findSprite("stage", "arrow_warn_red"));	
	}

	/**
	 * Releases the batches, the shape renderer and the layout. The camera and config are not
	 * disposed here.
	 */
	public void dispose() {
		polygonBatch.dispose();
		spriteBatch.dispose();
		shapeHolder.dispose();
		stage.dispose();
	}

	
	public void renderPlayLayer(float delta) {	
		spriteBatch.setProjectionMatrix(camera.combined);
		// Group 0 is drawn with blending off. Blending is then turned back on for the track
		// sprites in the same batch.
		spriteBatch.disableBlending();
		spriteBatch.begin();
		stage.drawGroup(spriteBatch, 0);
		spriteBatch.enableBlending();
		
		for(int i=0;i<items.size();i++) {
			items.get(i).drawNodes(spriteBatch, delta);
		}
	
		// All track nodes are drawn before any animated parts, so animated sprites end up on top.
		for(int i=0;i<items.size();i++) {
			items.get(i).drawAnimated(spriteBatch, delta);
		}
		
		spriteBatch.end();
	}
	
	public void renderPauseLayer(float delta) {
		
		polygonBatch.setProjectionMatrix(camera.combined);
		polygonBatch.flush();

		// Draws only group 1, in its own begin/end pass. The blending state is whatever the last
		// call left.
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		stage.drawGroup(spriteBatch, 1);
		spriteBatch.end();
	}
	

	public void renderOverlay() {
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.enableBlending();
		spriteBatch.begin();
		stage.drawGroup(spriteBatch, 2);

		// Nodes are drawn again over group 2 with a delta of 0.
		for(int i=0;i<items.size();i++) {
			items.get(i).drawNodes(spriteBatch, 0);
		}
		
		spriteBatch.end();
	}

	
	
}
