// Stand-in for Firebase's library-version extractor: the code of the value it reads.
package targets

class TargetSpec(val target: Int)
