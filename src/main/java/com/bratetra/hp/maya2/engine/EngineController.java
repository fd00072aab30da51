/*
 * Tracks one game-phase state for a set of roll engines held in a static list, so every controller
 * instance sees the same engines. setState gives the timed states (slow, fast, pause, back) a
 * countdown, and updateTimer, called each frame with the elapsed time, returns them to NormalState
 * when it runs out. Success and pass transitions wait until every registered engine agrees.
 */
package com.bratetra.hp.maya2.engine;

import com.bratetra.hp.maya2.ball.Ball;
import com.bratetra.hp.maya2.engine.RollEngine.EngineState;

import java.util.ArrayList;
import java.util.Iterator;

public class EngineController {
    /**
     * Static, so engines added through any controller go into the one shared list that getEngines
     * returns.
     */
    private static ArrayList<RollEngine> engines = new ArrayList();
    private EngineState state = EngineState.TitleState;
    /**
     * A negative value means no countdown is running; updateTimer acts only while this is above
     * zero.
     */
    private float stateTimer = -1.0f;

    public void addEngine(RollEngine engine){
        this.engines.add(engine);
    }

    /**
     * Empties the shared list for every controller; the timer keeps its current value.
     */
    public void reset(){
        engines.clear();
        this.state = EngineState.TitleState;
    }

    public static ArrayList<RollEngine> getEngines(){
        return engines;
    }

    /**
     * Only title, over and init count as not playing, so success, pass and game-over states all
     * count as playing.
     */
    public boolean isPlaying(){
        if ( this.state == EngineState.TitleState
            || this.state == EngineState.OverState
            || this.state == EngineState.InitState
            ){
            return false;
        }
        return true;
    }

    public EngineState getState(){
        return this.state;
    }

    /**
     * Narrower than isPlaying: only normal play and the four timed states count.
     */
    public boolean isActive(){
        if (this.state == EngineState.NormalState
                || this.state == EngineState.BackState
                || this.state == EngineState.SlowState
                || this.state == EngineState.FastState
                || this.state == EngineState.PauseState){
            return true;
        }
        return false;
    }

    /**
     * Example: after setState(SlowState) the timer is 6.0, so with 1/60 s frames it reaches zero
     * on the 360th call and the state drops back to NormalState.
     */
    public void updateTimer(float deltaTime){
        if (this.stateTimer > 0.0f) {
            this.stateTimer -= deltaTime;
            if (this.stateTimer <= 0.0f) {
                endTimedState();
            }
        }
    }

    /**
     * Any state other than the four timed ones is left untouched.
     */
    public void endTimedState(){
        if (this.state == EngineState.BackState
                || this.state == EngineState.FastState
                || this.state == EngineState.SlowState
                || this.state == EngineState.PauseState){
            this.state = EngineState.NormalState;
        }
    }

    public void setState(EngineState state){
        this.stateTimer = 0.0f;
        if (state == EngineState.SlowState){
            this.stateTimer = 6.0f;
        } else if (state == EngineState.FastState){
            this.stateTimer = 5.0f;
        } else if (state == EngineState.PauseState){
            this.stateTimer = 6.0f;
        } else if (state == EngineState.BackState) {
            this.stateTimer = 6.0f;
        } else if (state == EngineState.SuccessState) {
            // The timer ends at -1, so updateTimer ignores it whether or not the state changes
            // below.
            this.stateTimer -= 1.0f;
            // switch only once every engine reports success
            for(RollEngine e : engines){
                // One unfinished engine leaves the state unchanged, while an empty engine list
                // passes at once.
                if (!e.isSuccess()){
                    return;
                }
            }
        } else if ( state == EngineState.GameOverState) {
            // the timer stays at zero
        } else if ( state == EngineState.GamePassState){
            this.stateTimer -= 1.0f;
            // switch only once every engine has finished its success animation
            for(RollEngine e : engines){
                // Same gate as success, but on each engine's success animation having finished.
                if (!e.successAnimationFinish()){
                    return;
                }
            }
        } else {
            // States without a duration get -1, which stops any countdown still running.
            this.stateTimer = -1.0f;
        }
        // Reached only when neither gate above returned early.
        this.state = state;
    }

    public void clearBombs(Ball bombBall){
        for(int i=0;i<engines.size();i++){
            RollEngine e = engines.get(i);
            e.bombClear(bombBall);
        }
    }
}
