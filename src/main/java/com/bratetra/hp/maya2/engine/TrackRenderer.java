/*
 * Turns a chain of cubic Bezier control points into a dense list of anchors spaced about one unit
 * apart along the track, each holding a position and a heading, then draws sprites along it.
 * Progress thresholds, set as fractions of the anchor count, decide which EngineParams phase
 * selectPhase returns and when isFinished reports the end. Control points flagged in their third
 * value mark anchor ranges, which isInRange tests with a margin. initSprites, createNodeSprites
 * and setEndSprites must run before the draw methods, which use the sprites they create.
 */
package com.bratetra.hp.maya2.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.bratetra.hp.maya2.curve.BezierCurve;
import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.tool.GameMath;

import java.util.ArrayList;
import java.util.Vector;

public class TrackRenderer {
    /**
     * Target arc length between anchors; buildAnchors reads it once, so a later change leaves
     * existing anchors as they are.
     */
    public static int spacing = 1;
    private static float startRatio = 0.8f;
    private static float endRatio = 0.7f;
    public TrackRenderer(Vector<double[]> points){
        controlPoints = points;
        // Slot 1 is returned near the end of the track and slot 5 near its start for phase 0;
        // selectPhase otherwise returns the slot matching the requested phase.
        this.phases[0] = new EngineParams(Ball.rollStep, 2, Ball.rollStep, false);
        this.phases[1] = new EngineParams(1.0f / 22.0f, 1, 1.0f / 22.0f, false);
        this.phases[2] = new EngineParams(Ball.rollStep, -1, Ball.rollStep, false);
        this.phases[3] = new EngineParams(Ball.rollStep, 1, Ball.rollStep, false);
        this.phases[4] = new EngineParams(1.0f / 55.0f, 4, 1.0f / 55.0f, false);
        this.phases[5] = new EngineParams(0.02f, 3, 0.02f, false);
        buildAnchors();

        // lowThreshold stays 0 until setStage is called. Example: 1000 anchors give 800.
        this.highThreshold = (int) (this.startRatio * anchors.size());
        // Picks indices size-252, size-216 and so on up to size-36: seven markers 36 anchors
        // apart, ending just before the track end. This needs at least 252 anchors.
        for (int i = anchors.size() - 252; i < anchors.size() - 36 / 2; i += 36) {
            markers.add(anchors.get(i));
        }
    }

    public ArrayList<float[]> getMarkers() {
        return markers;
    }
    private EngineParams[] phases = new EngineParams[6];
    private ShapeRenderer shapeRenderer = new ShapeRenderer(100);
    private ArrayList<float[]> anchors = new ArrayList<>();
    private Vector<double[]> controlPoints;
    private ArrayList<float[]> markers = new ArrayList<>();
    private int lowThreshold = 0;
    private int highThreshold = 0;
    /**
     * Returned by getAnchor for any out-of-range index; buildAnchors sets it to (-100, -100).
     */
    private float[] offscreenPoint = new float[4];
    /**
     * The last progress passed to selectPhase; isFinished compares it with highThreshold.
     */
    private int progress = 0;
    private Sprite pointerSprite;
    private Sprite headSprite;
    private Sprite tailSprite;

    /**
     * Example for 1000 anchors: level 2 or higher gives thresholds 130 and 700, and lower levels
     * give 260 and 800.
     */
    public void setStage(int level){
        if (level >= 2){
            highThreshold = (int) (this.endRatio * anchors.size());
            lowThreshold = (int) (0.13f * anchors.size());
        } else {
            lowThreshold = (int) (0.26f * anchors.size());
            highThreshold = (int) (this.startRatio * anchors.size());
        }
    }

    public ArrayList<float[]> getAnchors(){
        return anchors;
    }

    public float[] getAnchor(int index){
        if (index < anchors.size() && index >= 0) {
            return anchors.get(index);
        }
        return offscreenPoint;
    }

    public boolean isFinished(){
        if (progress >= highThreshold){
            return true;
        }
        return false;
    }

    /**
     * Records progress as a side effect. Past highThreshold, phase 1 wins whatever phase is
     * requested; at or below lowThreshold only phase 0 is swapped for phase 5. The phase must lie
     * in 0..5.
     */
    public EngineParams selectPhase(int progress, int phase){
        this.progress = progress;
        if (progress >= highThreshold){
            return phases[1];
        } else if (progress <= lowThreshold && phase == 0) {
            return phases[5];
        }
        return phases[phase];
    }

    /**
     * Samples each segment in parameter steps of 2e-5 (50,000 samples) and sums the chord lengths.
     * Each time the sum reaches spacing, the midpoint of the last sample step becomes an anchor
     * [x, y, heading in degrees, 0] and the sum restarts.
     */
    private void buildAnchors(){
        int i = 0;
        double[] xPoints = new double[4];
        double[] yPoints = new double[4];

        double LENGTH_BETWEEN_POINTS = spacing;
        double DELTA_U = 2e-5f;
        double currentLength = 0.0;
        offscreenPoint[0] = -100f;
        offscreenPoint[1] = -100f;
        int rangeStart = -1;
        boolean rangeOpen = false;
        boolean rangeClose = false;

        double startX = 0.0;
        double startY = 0.0;
        double endX = 0.0;
        double endY = 0.0;
        // i advances by 3, so each segment's last entry is also the first entry of the next; the
        // loop stops once fewer than four entries remain.
        while ((i < controlPoints.size()) && (controlPoints.size() - i >= 4)) {
            double[] startPoint = controlPoints.elementAt(i);
            double[] finishPoint = controlPoints.elementAt(i+1);
            double[] startControlPoint = controlPoints.elementAt(i+2);
            double[] finishControlPoint = controlPoints.elementAt(i+3);
            // A flag of 1.0 in the third value opens a range; a later flagged segment, once the
            // range has its first anchor, marks it for closing.
            if (startPoint[2] == 1.0) {
                if (startPoint[2] == 1.0 && !rangeOpen) {
                    rangeOpen = true;
                }
                if (startPoint[2] == 1.0 && rangeOpen && rangeStart >= 0){
                    rangeClose = true;
                }
            }
            xPoints[0] = startPoint[0];
            xPoints[1] = finishPoint[0];
            xPoints[2] = startControlPoint[0];
            xPoints[3] = finishControlPoint[0];

            yPoints[0] = startPoint[1];
            yPoints[1] = finishPoint[1];
            yPoints[2] = startControlPoint[1];
            yPoints[3] = finishControlPoint[1];

            // Two one-dimensional curves evaluated at the same u give the x and y of one point.
            BezierCurve curveX = new BezierCurve(BezierCurve.CURVE_TYPE, xPoints);
            BezierCurve curveY = new BezierCurve(BezierCurve.CURVE_TYPE, yPoints);

            double u = 0.0;
            while (u < 1.0) {
                startX = curveX.evaluate(u);
                startY = curveY.evaluate(u);
                u += DELTA_U;
                endX = curveX.evaluate(u);
                endY = curveY.evaluate(u);
                currentLength += Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY));

                if (currentLength >= LENGTH_BETWEEN_POINTS) {
                    float[] nextPoint = new float[4];
                    nextPoint[0] = (float) ((startX + endX) / 2.0);
                    nextPoint[1] = (float) ((startY + endY) / 2.0);
                    // The direction of the sample step, converted from radians to degrees.
                    nextPoint[2] = (float) (Math.atan2(endY - startY, endX - startX) * 180.0 / (float) Math.PI);
                    nextPoint[3] = 0.0f;

                    // A range starts at the first anchor emitted after its opening flag.
                    if ((rangeOpen) && (rangeStart < 0)){
                        rangeStart = anchors.size();
                    }
                    anchors.add(nextPoint);

                    currentLength = 0.0;
                }
                // Closes at the first sample of the closing segment, storing [start, current
                // anchor count) and clearing both flags so the next flag opens a new range.
                if ((rangeClose) && (rangeStart >= 0)) {
                    addRange(rangeStart, anchors.size());
                    rangeStart = -1;
                    rangeClose = false;
                    rangeOpen = false;
                }
            }
            i += 3;
        }
        // The final anchor is the last sampled point with heading 0, so the last anchor with a
        // real heading sits at count-2.
        anchors.add(new float[]{(float) endX, (float) endY, 0, 0});
        System.out.print("anchor point number: " + anchors.size() + "\n");
    }

    public int getAnchorCount(){
        return anchors.size();
    }

    private float animTimer=0.0f;
    private float animInterval=1.0f/12f;
    private int markerIndex=0;

    /**
     * Wraps back to the first marker after the last, so the pointer cycles through the markers
     * indefinitely.
     */
    private void advanceMarker() {
        ArrayList<float[]> markers = getMarkers();
        if (markerIndex >= markers.size()) {
            markerIndex = 0;
        }
        float[] anchor = markers.get(markerIndex);
        pointerSprite.setSize(16,16);
        pointerSprite.setOrigin(8,8);
        pointerSprite.setRotation(anchor[2]);
        GameMath.setCenter(pointerSprite, anchor[0], anchor[1]);

        markerIndex++;
    }

    /**
     * Each marker gets its own 12x12 copy of small, turned to the marker's heading; the pointer is
     * a separate copy of fast that advanceMarker moves.
     */
    public void initSprites(Sprite small, Sprite fast) {
        for (float[] anchor : getMarkers()) {
            Sprite newSprite = new Sprite(small);
            newSprite.setSize(12,12);
            newSprite.setOrigin(6,6);
            newSprite.setRotation(anchor[2]);
            GameMath.setCenter(newSprite, anchor[0], anchor[1]);
            markerSprites.add(newSprite);
        }
        // the marker that steps along the markers:
        pointerSprite = new Sprite(fast);
    }

    ArrayList<Sprite> markerSprites = new ArrayList<>();
    ArrayList<Sprite> nodeSprites = new ArrayList<>();
    ArrayList<Sprite> frameSprites = new ArrayList<>();

    public void createNodeSprites(Sprite nodeSprite, Sprite frameSprite) {
        // Every fifth anchor gets a node sprite and a frame sprite; the offsets of 14 and 11 shift
        // each sprite's lower-left corner away from the anchor.
        for (int i = 0; i < anchors.size()-1; i+=5) {
            Sprite newSprite = new Sprite(nodeSprite);
            newSprite.setPosition(anchors.get(i)[0]-14,anchors.get(i)[1]-14);
            nodeSprites.add(newSprite);
        }
        for (int i = 0; i < anchors.size()-1; i+=5) {
            Sprite newSprite = new Sprite(frameSprite);
            newSprite.setPosition(anchors.get(i)[0]-11,anchors.get(i)[1]-11);
            frameSprites.add(newSprite);
        }
    }

    public void setEndSprites(Sprite head, Sprite tail){
        headSprite = head;
        tailSprite = tail;
        // Uses count-2, the last anchor with a sampled heading, rather than the appended end
        // point.
        float[] anchor = getAnchor(getAnchorCount()-2);
        headSprite.setPosition(anchor[0], anchor[1] );
        headSprite.setScale(1.2f);
        headSprite.setRotation(anchor[2]);
        GameMath.setCenter(headSprite, anchor);
        tailSprite.setPosition(anchor[0], anchor[1] );
        tailSprite.setScale(1.2f);
        tailSprite.setRotation(anchor[2]);
        GameMath.setCenter(tailSprite, anchor);
    }

    public void drawNodes(SpriteBatch batch, float delta){
        for(int i=0;i<nodeSprites.size();i++) {
            nodeSprites.get(i).setColor(nodeSprites.get(i).getColor().r, nodeSprites.get(i).getColor().g, nodeSprites.get(i).getColor().b, nodeSprites.get(i).getColor().a);
            nodeSprites.get(i).draw(batch);
        }
        for(int i=0;i<frameSprites.size();i++) {
            frameSprites.get(i).setColor(frameSprites.get(i).getColor().r, frameSprites.get(i).getColor().g, frameSprites.get(i).getColor().b, frameSprites.get(i).getColor().a);
            frameSprites.get(i).draw(batch);
        }
    }

    public void drawAnimated(SpriteBatch batch, float delta){
        for(int i=0;i<markerSprites.size();i++){
            markerSprites.get(i).draw(batch);
        }
        // The pointer moves only after progress passes highThreshold; an animInterval of 1/12 s
        // makes it step about twelve times per second.
        if (isFinished()) {
            animTimer += delta;
            if (animTimer > animInterval) {
                advanceMarker();
                animTimer = 0.0f;
                pointerSprite.draw(batch);
            }
        }
        // setEndSprites must have run before the first call, or headSprite is unset.
        headSprite.draw(batch);
    }

    public void dispose(){
        shapeRenderer.dispose();
    }

    public void drawEnd(SpriteBatch batch, int ticks){
        tailSprite.draw(batch);
    }

    private ArrayList<int[]> ranges=new ArrayList<>();

    public void addRange(int start, int end){
        int[] r = new int[2];
        r[0] = start;
        r[1] = end;
        ranges.add(r);
    }

    public ArrayList<int[]> getRanges(){
        return ranges;
    }

    /**
     * The margin is 72 anchors on each side, and both bounds are strict. Example: the range [100,
     * 200] accepts indices 29 through 271.
     */
    public boolean isInRange(int index){
        boolean ret = false;
        for(int i=0;i<ranges.size();i++){
            if ((index > (ranges.get(i)[0]-(72/2+36))) && ( index < (ranges.get(i)[1]+(72/2+36)) )) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
