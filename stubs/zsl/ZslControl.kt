// Stand-in for CameraX's zero-shutter-lag control and its image queue.
package zsl

class ZslControl(val imageQueue: Any?)
