// Stand-in for RuStore's review info.
package ru.rustore.sdk.review.model

class ReviewInfo
