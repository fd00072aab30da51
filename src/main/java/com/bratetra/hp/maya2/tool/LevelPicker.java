/*
 * Shows levels as a horizontally paged grid. Each page is one 480 by 800 view, and the pages sit
 * side by side in world space, so page changes move an orthographic camera rather than the items.
 * addItem lays items out per page, draw renders everything relative to the camera, and update
 * eases the camera toward targetX. As the InputProcessor, drags pan the camera, and touchUp turns
 * a swipe into a page change or a tap into a PickListener callback.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Iterator;

public class LevelPicker implements InputProcessor {
	private ArrayList<BaseElement> items = new ArrayList();
	private float scrollDuration = 0.8F;
	private float touchStartX = 0.0F;
	/**
	 * The camera x that centers page 1; page n is centered at (n - 1) * 480 + 240.
	 */
	private float targetX = 240.0F;
	private float scrollTimer = 0.0F;
	/**
	 * One-based, while addItem takes a zero-based page index.
	 */
	private int currentPage = 1;
	private float viewWidth = 480.0F;
	private float viewHeight = 800.0F;
	public int rows = 0;
	public int columns = 0;
	private Vector3 touchPoint = new Vector3();
	private float dragLastX = 0.0F;
	private int pageCount = 0;
	private Rectangle buttonBounds = new Rectangle();
	private Rectangle arrowBounds = new Rectangle();
	private boolean buttonPressed = false;
	public boolean showLabels = true;
	private Sprite background;
	private SpriteFont font;
	private TextureRegion buttonTexture;
	private TextureRegion buttonPressedTexture;
	private TextureRegion arrowTexture;
	public boolean buttonLow = false;
	public boolean singleRow = false;
	private TextureRegion[] pageTextures;
	private TextureRegion selectedTexture;
	Vector3 scratchPoint = new Vector3();
	public Camera camera;
	private PickListener listener;

	public LevelPicker(int pageCount, int rows, int columns, PickListener listener) {
		this.camera = new OrthographicCamera(this.viewWidth, this.viewHeight);
		this.camera.position.set(this.viewWidth / 2.0F,
				this.viewHeight / 2.0F, 0.0F);
		this.camera.update();
		this.pageCount = pageCount;
		this.columns = columns;
		this.rows = rows;
		this.listener = listener;
		this.pageTextures = new TextureRegion[this.pageCount];

	}

	public void setFont(SpriteFont font) {
		this.font = font;
	}

	public void setTextures(TextureRegion selected, TextureRegion page) {
		for (int i = 0; i < this.pageCount; ++i) {
			this.pageTextures[i] = new TextureRegion(page);
		}

		this.selectedTexture = selected;
	}

	public void setTexturesSingleRow(TextureRegion selected, TextureRegion page,
			boolean singleRow) {
		for (int i = 0; i < this.pageCount; ++i) {
			this.pageTextures[i] = new TextureRegion(page);
		}

		this.selectedTexture = selected;
		this.singleRow = singleRow;
	}

	/**
	 * buttonTexture and the first page texture are always read here, and font is read whenever
	 * showLabels is set, so all of these must be assigned before the first draw.
	 */
	public void draw(SpriteBatch batch) {
		this.camera.update();
		if (this.background != null) {
			this.background.setPosition(this.camera.position.x - this.viewWidth
					/ 2.0F, 0.0F);
			this.background.draw(batch);
		}

		Iterator iterator = this.items.iterator();

		while (iterator.hasNext()) {
			BaseElement item = (BaseElement) iterator.next();
			// Only items whose hitTest passes for the current camera x and view width are drawn;
			// their labels go 26 units below the item.
			if (item.hitTest(this.camera.position.x, this.viewWidth)) {
				item.draw(batch);
				if (this.showLabels) {
					this.font.drawCentered(batch, item.idText, item.posX,
							item.posY - 26.0F);
				}
			}
		}

		// Button bounds are recomputed every frame from the camera's right edge, so touch tests
		// use the last drawn position. Low mode sits 103 units in at y 248; otherwise the button
		// sits 10 units in at y 730.
		if (this.buttonLow) {
			this.buttonBounds.x = this.camera.position.x + this.viewWidth
					/ 2.0F - (float) this.buttonTexture.getRegionWidth()
					- 103.0F;
			this.buttonBounds.y = 248.0F;
		} else {
			this.buttonBounds.x = this.camera.position.x + this.viewWidth
					/ 2.0F - (float) this.buttonTexture.getRegionWidth()
					- 10.0F;
			this.buttonBounds.y = 730.0F;
		}

		this.buttonBounds.width = (float) this.buttonTexture.getRegionWidth();
		this.buttonBounds.height = (float) this.buttonTexture.getRegionHeight();
		if (this.buttonPressed) {
			batch.draw(this.buttonPressedTexture, this.buttonBounds.x,
					this.buttonBounds.y);
		} else {
			batch.draw(this.buttonTexture, this.buttonBounds.x,
					this.buttonBounds.y);
		}

		if (this.arrowTexture != null) {
			this.arrowBounds.x = this.camera.position.x
					- (this.viewWidth / 2.0F - (float) (this.arrowTexture
							.getRegionWidth() / 2)) - 220.0F;
			this.arrowBounds.y = 680.0F;
			this.arrowBounds.width = (float) this.arrowTexture.getRegionWidth();
			this.arrowBounds.height = (float) this.arrowTexture
					.getRegionHeight();
			batch.draw(this.arrowTexture, this.arrowBounds.x,
					this.arrowBounds.y);
		}

		// left margin that centers the row of page indicators
		float margin = (this.viewWidth - (float) (this.pageCount
				* this.pageTextures[0].getRegionWidth())) / 2.0F;
		int i;
		if (this.singleRow) {
			for (i = 0; i < this.pageCount; ++i) {
				batch.draw(this.pageTextures[i], this.camera.position.x
						- this.viewWidth / 2.0F
						+ margin
						+ (float) (this.pageTextures[0].getRegionWidth() * i)
						- 5.0F, 320.0F);
			}

			batch.draw(this.selectedTexture, this.camera.position.x
					- this.viewWidth / 2.0F + margin
					+ (float) (this.pageTextures[0].getRegionWidth() * (this.currentPage - 1))
					- 5.0F, 320.0F);
		} else {
			for (i = 0; i < this.pageCount; ++i) {
				// Indicators 0 to 23 form an upper row at y 105, shifted 80 right. Later
				// indicators sit on a row at y 75 from slot i - 12. The margin still counts all
				// pageCount indicators.
				if (i >= 24) {
					batch.draw(this.pageTextures[i], this.camera.position.x
							- this.viewWidth / 2.0F + margin
							+ (float) ((i - 12)
							* this.pageTextures[0].getRegionWidth()),
							75.0F);
				} else {
					batch.draw(
							this.pageTextures[i],
							this.camera.position.x - this.viewWidth / 2.0F
									+ 80.0F
									+ margin
									+ (float) (this.pageTextures[0]
											.getRegionWidth() * i), 105.0F);
				}
			}

			// For 30 pages, page 26 is drawn at slot 13 on the lower row.
			if (this.currentPage >= 25) {
				batch.draw(this.selectedTexture, this.camera.position.x
						- this.viewWidth / 2.0F
						+ margin
						+ (float) (this.pageTextures[0].getRegionWidth() * (this.currentPage - 13)),
						75.0F);
			} else {
				batch.draw(this.selectedTexture, this.camera.position.x
						- this.viewWidth / 2.0F + 80.0F + margin
						+ (float) (this.pageTextures[0].getRegionWidth() * (this.currentPage - 1)),
						105.0F);
			}
		}

	}

	/**
	 * Each frame moves the camera by the elapsed fraction of scrollDuration times the remaining
	 * distance, then snaps to targetX once the timer passes zero. Example: 0.1 s into 0.8 s,
	 * progress is 0.125, so an 800-unit gap shrinks by 100.
	 */
	public void update(float delta) {
		if (this.scrollTimer > 0.0F) {
			this.scrollTimer -= delta;
			if (this.scrollTimer < 0.0F) {
				this.scrollTimer = 0.0F;
				this.camera.position.x = this.targetX;
			} else {
				float progress = (this.scrollDuration - this.scrollTimer)
						/ this.scrollDuration;
				float distance = this.targetX - this.camera.position.x;
				this.camera.position.x += progress * distance;
			}
		}

		this.camera.update();
	}

	@Override
	public boolean keyDown(int keycode) {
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
	 * Scales only x into view units; on a 960-pixel-wide screen, x 480 maps to 240.
	 */
	public float screenToWorld(float screenX) {
		return screenX / ((float) Gdx.graphics.getWidth() / this.viewWidth);
	}

	public void scrollToPage(int page) {
		// Pages past the last one clamp to the last page's center; page 3 targets 2 * 480 + 240 =
		// 1200.
		if (page >= this.pageCount) {
			this.targetX = (float) (this.pageCount - 1) * this.viewWidth
					+ 240.0F;
		} else {
			this.targetX = (float) (page - 1) * this.viewWidth + 240.0F;
		}

	}

	public boolean isInside(int screenX, int screenY, Rectangle rect) {
		this.scratchPoint.x = (float) screenX;
		this.scratchPoint.y = (float) screenY;
		// unproject maps the point through the scrolled camera, including the flipped y axis. The
		// result is truncated to int before the inclusive bounds test.
		this.camera.unproject(this.scratchPoint);
		screenX = (int) this.scratchPoint.x;
		screenY = (int) this.scratchPoint.y;
		return screenX >= rect.x && screenX <= rect.x + rect.width && screenY >= rect.y
				&& screenY <= rect.y + rect.height;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		this.dragLastX = this.screenToWorld((float) screenX);
		this.touchStartX = this.dragLastX;
		if (this.isInside(screenX, screenY, this.buttonBounds)) {
			this.buttonPressed = true;
		}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		float dragDelta = this.screenToWorld((float) screenX) - this.dragLastX;
		// The camera moves opposite to the finger, so the content follows the finger.
		this.camera.position.x -= dragDelta;
		this.dragLastX = this.screenToWorld((float) screenX);
		this.camera.update();
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// A press that starts and ends on the button fires onButtonPressed and does not restart
		// the scroll.
		if (this.buttonPressed && this.isInside(screenX, screenY, this.buttonBounds)) {
			this.listener.onButtonPressed();
			this.buttonPressed = false;
		} else {
			this.buttonPressed = false;
			int releaseX = (int) this.screenToWorld((float) screenX);
			// A release more than 30 units right of the start goes back a page, and more than 30
			// units left goes forward, both clamped to 1..pageCount. Anything shorter counts as a
			// tap.
			if ((float) releaseX - this.touchStartX > 30.0F) {
				if (this.currentPage <= 1) {
					this.currentPage = 1;
				} else {
					--this.currentPage;
				}
			} else if ((float) releaseX - this.touchStartX < -30.0F) {
				if (this.currentPage >= this.pageCount) {
					this.currentPage = this.pageCount;
				} else {
					++this.currentPage;
				}
			} else {
				BaseElement item = this.findItemAt(screenX, screenY);
				if (item != null) {
					this.listener.onItemClicked(item);
				}
			}

			// The scroll restarts even when the page is unchanged, so a short drag springs back to
			// the page center.
			this.scrollToPage(this.currentPage);
			this.scrollTimer = this.scrollDuration;
		}

		return true;
	}

	public BaseElement findItemAt(int screenX, int screenY) {
		// Assumes items were added in page order with rows * columns per page. With 3 rows and 4
		// columns, page 2 scans indices 12 to 23, and the list must hold those entries. Disabled
		// items are skipped and the first hit wins.
		for (int index = (this.currentPage - 1) * this.rows * this.columns; index < this.currentPage
				* this.rows * this.columns; ++index) {
			BaseElement item;
			if (this.singleRow) {
				if (index >= 21) {
					continue;
				}

				item = this.items.get(index);
				if (item.enabled
						&& this.isInside(screenX, screenY, item.getTouchBounds())) {
					Gdx.app.log("page", "" + item.getIndex());
					return item;
				}
			} else {
				item = this.items.get(index);
				if (item.enabled
						&& this.isInside(screenX, screenY, item.getTouchBounds())) {
					Gdx.app.log("page", "" + item.getIndex());
					return item;
				}
			}
		}

		return null;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void addItem(BaseElement item, int page, int row, int column,
			float rowSpacing, float columnSpacing) {
		// Centers a grid of columns by rows items in one view, sized from this item's bounds; row
		// 0 is the top row. Example: 4 columns of width 80 with spacing 20 start at (480 - 320 -
		// 60) / 2 = 50, so column 2 sits at 250, or at 730 on page 1.
		float x = (this.viewWidth - (float) this.columns
				* item.getBounds().width - (float) (this.columns - 1) * columnSpacing) / 2.0F;
		float y = (this.viewHeight - (float) this.rows
				* item.getBounds().height - (float) (this.rows - 1) * rowSpacing) / 2.0F;
		x += (float) column * columnSpacing + (float) column * item.getBounds().width;
		y += (float) (this.rows - row - 1) * rowSpacing
				+ (float) (this.rows - row - 1) * item.getBounds().height;
		item.setPosition(x + (float) page * this.viewWidth, y);
		this.items.add(item);
	}

	public void addItemOffset(BaseElement item, int page, int row, int column,
			float rowSpacing, float columnSpacing, float offsetX, float offsetY) {
		float x = (this.viewWidth - (float) this.columns
				* item.getBounds().width - (float) (this.columns - 1) * columnSpacing) / 2.0F;
		float y = (this.viewHeight - (float) this.rows
				* item.getBounds().height - (float) (this.rows - 1) * rowSpacing) / 2.0F;
		x += (float) column * columnSpacing + (float) column * item.getBounds().width;
		y += (float) (this.rows - row - 1) * rowSpacing
				+ (float) (this.rows - row - 1) * item.getBounds().height;
		item.setPosition(x + (float) page * this.viewWidth + offsetX,
				y + offsetY);
		this.items.add(item);
	}

	public void setButtonSprites(Sprite normal, Sprite pressed) {
		this.buttonTexture = normal;
		this.buttonPressedTexture = pressed;
	}

	public void setButtonSpritesLow(Sprite normal, Sprite pressed, boolean low) {
		this.buttonTexture = normal;
		this.buttonPressedTexture = pressed;
		this.buttonLow = low;
	}

	public void setBackground(Sprite background) {
		this.background = background;
	}

	public void setArrow(Sprite arrow) {
		this.arrowTexture = arrow;
	}

	public void onLayoutChanged() {

	}

	public ArrayList<BaseElement> getItems() {
		// Returns the live list, so changes show up in draw and findItemAt.
		return this.items;
	}
}
