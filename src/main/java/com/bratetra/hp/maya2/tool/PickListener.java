/*
 * Callbacks from LevelPicker for its action button and item taps.
 */
package com.bratetra.hp.maya2.tool;

public interface PickListener
{
  void onButtonPressed();
  void onItemClicked(BaseElement element);
}
