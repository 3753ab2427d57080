// Stand-in for an executor owner.
package m6

class I_2
