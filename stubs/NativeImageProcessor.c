/*
 * Stand-in for the photo-filters library's native part, libNativeImageProcessor. Effect_Activity
 * loads it by name; the filters in stubs/com/zomato do their pixel work in Java, so it holds
 * nothing.
 */
