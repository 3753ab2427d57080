// Stand-in for AndroidX's accessibility view command, under the name the code gives its action (dismiss).
package accessibility

interface ViewCommand { fun dismiss(child: android.view.View): Boolean }
