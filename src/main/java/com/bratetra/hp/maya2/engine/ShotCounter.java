/*
 * Counts shots toward a target, 30 by default, alongside an interval and a level; the copy
 * constructor duplicates all four values.
 */
package com.bratetra.hp.maya2.engine;

public class ShotCounter {
    private int target = 30;
    private int interval = 20;
    private int count = 0;
    private int level = 1;
    public ShotCounter(){
    }
    public ShotCounter(ShotCounter other){
        this.target = other.target;
        this.interval = other.interval;
        this.count = other.count;
        this.level = other.level;
    }
    public int getInterval(){
        return this.interval;
    }

    public int getLevel(){ return this.level; }
    public void setLevel(int l){ this.level = l; }

    public int getCount(){
        return this.count;
    }

    public int getTarget(){
        return this.target;
    }

    /**
     * True once the count is at or above the target, at any level; with the defaults that takes 30
     * calls to increment.
     */
    public boolean isReached(){
        if (this.level <= 1) {
            if (this.count >= this.target) {
                return true;
            }
        } else {
            if (this.count >= this.target) {
                return true;
            }
        }
        return false;
    }

    public void setInterval(int interval){
        // Changing the interval restarts the count at zero, so isReached stays false until the
        // target is reached again.
        this.interval = interval;
        this.count = 0;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void increment(){
        this.count++;
    }

    public void setTarget(int target){
        this.target = target;
    }
}
