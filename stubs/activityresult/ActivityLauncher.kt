// Stand-in for AndroidX's activity result launcher, taken but not called here.
package activityresult

interface ActivityLauncher
