/*
 * Holds one movement phase's step count and offset, which TrackRenderer.selectPhase hands out;
 * only these two values can be read back.
 */
package com.bratetra.hp.maya2.engine;

public class EngineParams {
    private int steps;
    private float offset;
    private boolean reverse;
    private boolean enabled=true;
    private float scale;
    public EngineParams(float scale, int steps, float offset, boolean reverse){
        this.steps = steps;
        this.offset = offset;
        this.reverse = reverse;
        this.scale = scale;
    }
    public int getSteps(){
        return steps;
    }
    public float getOffset(){
        return offset;
    }
}
