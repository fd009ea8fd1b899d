package oid;

import ids.CircleThemeLoader;

/**
 * Every arc constant is built by appending one suffix to rootOid, so changing the root moves all
 * four arcs with it.
 */
public interface ObjectIds {
    CircleThemeLoader rootOid = new CircleThemeLoader("1.3.6.1.5.5.8.1");
    CircleThemeLoader firstArcOid = new CircleThemeLoader(rootOid + ".1");
    CircleThemeLoader secondArcOid = new CircleThemeLoader(rootOid + ".2");
    CircleThemeLoader thirdArcOid = new CircleThemeLoader(rootOid + ".3");
    CircleThemeLoader fourthArcOid = new CircleThemeLoader(rootOid + ".4");
}
