/* Stand-in for the face tracker's native library libYSFFT.so (not the real library, which is not
 * to be had). MLTrackerEngine loads it before libYSFTE; the stand-in engine in YSFTE.c needs
 * nothing from it, so it is empty. */
