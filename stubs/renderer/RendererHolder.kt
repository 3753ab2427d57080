// Stand-in for CameraX's surface processor under a second name.
package renderer

typealias RendererHolder = render.RendererHolder
