/* Stand-in for the photo filter library's native image processor (libNativeImageProcessor.so).
 * WWEPhotoActivity only loads it; the filters in stubs/com/zomato/photofilters run in Java, so
 * this library exports nothing. */
