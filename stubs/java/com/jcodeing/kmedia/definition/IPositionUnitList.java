// Stand-in for KMedia's IPositionUnitList, written from its callers here: an item's position marks (none are read here).
package com.jcodeing.kmedia.definition;

public interface IPositionUnitList {
}
