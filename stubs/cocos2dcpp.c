/* Stand-in for libcocos2dcpp.so, the native game and cocos2d-x engine, which are not rebuilt here.
 * GameMain loads it by name; it holds no code. */
int cocos2dcpp_stand_in;
