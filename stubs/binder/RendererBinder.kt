// Stand-in for a second GL renderer owner (a surface processor variant).
package binder

import java.util.concurrent.Executor

class RendererBinder(executor: Executor) : render.RendererHolder(executor)
