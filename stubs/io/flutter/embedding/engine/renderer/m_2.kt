// Stand-in for a Flutter renderer listener (short name m_2).
package io.flutter.embedding.engine.renderer

interface m_2
