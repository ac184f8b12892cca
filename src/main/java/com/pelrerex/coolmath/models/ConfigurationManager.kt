package com.pelrerex.coolmath.models
