// Stand-in for UMeng's share-board entry, written from its caller here (BaseShareActivity).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
