// Stand-in for Flutter engine handler interfaces (texture listener binding, text-input methods) and a texture entry.
package textures

import channels.InputConfiguration
import channels.TextEditState
import io.flutter.embedding.engine.renderer.m_2

interface TextureBinding {
    fun setTextureListener(listener: m_2)
    fun clearListener()
    fun setEditingClient(i: Int, forFrameworkRestarting: InputConfiguration)
    fun updateEditableBounds(width: Double, height: Double, matrix: DoubleArray)
    fun updateEditingState(editingState: TextEditState)
    fun setInputFocus(i: Int, fromFramework: Boolean)
}

class TextureHolder { var listener: m_2? = null }
